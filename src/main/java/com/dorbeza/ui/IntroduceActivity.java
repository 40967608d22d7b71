/*
 * Lets the signed-in user edit a short self-introduction kept in the user's "intro" field.
 * onCreate prefills the editor from currentUser, which is inherited from BaseActivity. Only when
 * that user exists does it attach the text watcher, the action-bar listener, the title and the
 * back listener. showReLoginDialog writes the edited text to the server in the background and
 * reports the result through IntroducePublishCallback. onResume and onPause report page start and
 * end to Umeng analytics.
 */
package com.dorbeza.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.umeng.analytics.MobclickAgent;

public class IntroduceActivity extends BaseActivity {

    private EditText introEdit;
    LinearLayout actionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        introEdit = (EditText) findViewById(R.id.introduceEditText);
        actionLayout = (LinearLayout) findViewById(R.id.actionbar_action_layout);

        actionLayout.setVisibility(View.VISIBLE);

        // With no current user the action area is still shown, but nothing responds: no title is
        // set and neither back nor action has a listener.
        if (currentUser != null) {
            String intro = currentUser.getString("intro");
            if (!TextUtils.isEmpty(intro)) {
                introEdit.setText(intro);
                // Puts the cursor after the existing text so that typing appends to it.
                introEdit.setSelection(currentUser.getString("intro").length());
            }

            introEdit.addTextChangedListener(new IntroTextWatcher(this));

            actionLayout.setOnClickListener(new IntroduceNextClickListener(this));

            ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.user_introduce_title);

            findViewById(R.id.actionbar_back_layout).setOnClickListener(new IntroduceCloseListener(this));

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("IntroduceActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("IntroduceActivity");
        MobclickAgent.onPause(this);
    }


    final void showReLoginDialog() {
        if (AVUser.getCurrentUser() != null) {
            try {
                // Writes through a new reference keyed by the current user's object id rather than
                // through the cached currentUser instance.
                AVUser user = AVUser.createWithoutData(AVUser.class, AVUser.getCurrentUser().getObjectId());
                user.put("intro", introEdit.getText().toString());
                user.saveInBackground(new IntroducePublishCallback(this));
            } catch (AVException e) {
                e.printStackTrace();
            }
        }

    }

}
