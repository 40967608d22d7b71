/*
 * Collects a free-text suggestion and posts it to the AVOS Cloud feedback service. onCreate shows
 * the action-bar action area, attaches helper listeners for closing and submitting, and creates
 * the FeedbackAgent. sendFeedback appends a Comment to the agent's default thread and syncs it.
 * showReLoginDialog shows a non-cancellable acknowledgement dialog. onResume and onPause report
 * page start and end to Umeng analytics.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackAgent;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.dorbeza.R;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends BaseActivity { 

    /**
     * Package-visible, unlike the other fields, so other classes in this package can read the
     * typed text through it.
     */
    EditText adviseEdit;
    private LinearLayout actionLayout;
    private FeedbackAgent feedbackAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ((TextView) findViewById(R.id.actionbar_title)).setText("意见反馈");
        actionLayout = (LinearLayout) findViewById(R.id.actionbar_action_layout);
        adviseEdit = (EditText) findViewById(R.id.feed_back_advise);

        // On this screen the shared action-bar action area serves as the submit control, so it
        // must be made visible before it can be tapped.
        actionLayout.setVisibility(View.VISIBLE);

        findViewById(R.id.actionbar_back_layout).setOnClickListener(new FeedBackCloseListener(this));
        actionLayout.setOnClickListener(new FeedBackSubmitListener(this));
        // The feedbackAgent field is set only here, so sendFeedback cannot run before onCreate.
        feedbackAgent = new FeedbackAgent(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("FeedBackActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("FeedBackActivity");
        MobclickAgent.onPause(this);
    }


    /**
     * Adds the text as one new Comment on the agent's default thread and then syncs the whole
     * thread. The outcome is reported to a FeedBackSyncCallback bound to this activity.
     */
    final void sendFeedback(String reply){
        Comment comment = new Comment(reply);
        FeedbackThread thread = feedbackAgent.getDefaultThread();
        thread.add(comment);
        thread.sync(new FeedBackSyncCallback(this));
    }

    final void showReLoginDialog(){

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Back presses and touches outside the dialog are ignored, so only the positive button,
        // wired to FeedBackDismissListener, closes it.
        dialog.setCancelable(false);
        dialog.setTitle("感谢反馈");
        dialog.setMessage("您的意见已经提交到我们这里，我们会尽快处理");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new FeedBackDismissListener(this));
        dialog.show();
    }

}
