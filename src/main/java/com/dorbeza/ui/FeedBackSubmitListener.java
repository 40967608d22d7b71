/*
 * Submit handler for the feedback screen: it sends the typed text, shows a dialog, then clears the
 * input.
 */
package com.dorbeza.ui;

import android.view.View;

class FeedBackSubmitListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackSubmitListener(FeedBackActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        String feedBack = activity.adviseEdit.getText().toString();
        // The text is sent as typed, even when empty; no check happens here.
        activity.sendFeedback(feedBack);
        activity.showReLoginDialog();
        activity.adviseEdit.setText(""); // 发送反馈后输入框恢复默认
    }
}
