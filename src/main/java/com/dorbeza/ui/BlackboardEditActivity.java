/*
 * Single-field text editor for blackboard entries. readIntentExtras reads the "Title", "Source"
 * and "EditItem" extras, the action bar shows the title, and the edit box is pre-filled. The
 * action layout is made visible and hands saving to BlackboardSaveListener, while the back row
 * goes to BlackboardEditCloseListener.
 */
package com.dorbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbeza.R;

public class BlackboardEditActivity extends BaseActivity {

    EditText editText;
    String source;
    /**
     * Holds -1 when the intent has no "EditItem" extra.
     */
    int editItem;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blackboard_edit);
        editText = (EditText)findViewById(R.id.black_board_edit);
        // Must run before the title view is set, because title stays null until this call.
        readIntentExtras();
        TextView titleView = (TextView)findViewById(R.id.actionbar_title);
        titleView.setText(title);
        findViewById(R.id.actionbar_back_layout).setOnClickListener(new BlackboardEditCloseListener(this));
        LinearLayout actionLayout = (LinearLayout)findViewById(R.id.actionbar_action_layout);
        actionLayout.setVisibility(View.VISIBLE);
        // A null or empty Source leaves the box blank; otherwise the cursor is placed after the
        // last character, at index 5 for a five-character value.
        if (!TextUtils.isEmpty(source)) {
            editText.setText(source);
            editText.setSelection(source.length());
        }
        actionLayout.setOnClickListener(new BlackboardSaveListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("BlackBoardEditActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("BlackBoardEditActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        title = intent.getStringExtra("Title");
        source = intent.getStringExtra("Source");
        editItem = intent.getIntExtra("EditItem", -1);
    }
}
