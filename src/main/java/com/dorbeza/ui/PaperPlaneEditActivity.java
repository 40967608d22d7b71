/*
 * Edits the plane's message. The "text" extra is loaded into an EditText with the cursor at its
 * end, and the editor is passed to PlaneEditActionBar inside a TitleActionBarHolder over the
 * window. Resume and pause report page start and end to analytics.
 */
package com.dorbeza.ui;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.ui.callback.TitleActionBarHolder;

public class PaperPlaneEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plane_edit);

        setupEditor();
    }

    private void setupEditor() {
        EditText editText = ButterKnife.findById(this, R.id.paper_edit);
        editText.setText(getIntent().getStringExtra("text"));
        // Placing the selection at length() puts the cursor after any prefilled text. A missing
        // extra sets empty text, so the cursor goes to 0.
        editText.setSelection(editText.length());

        new TitleActionBarHolder(getWindow().getDecorView(),
                new PlaneEditActionBar(this, editText));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PaperPlaneEditActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PaperPlaneEditActivity");
        MobclickAgent.onPause(this);
    }
}
