/*
 * Touch handler that closes the smiley and record panels if they are open, and hides the keyboard
 * for the comment input.
 */
package com.dorbeza.ui;

import android.view.MotionEvent;
import android.view.View;

import com.dorbeza.util.KeyboardUtils;

/**
 * 取消选择器
 */
class CommentTouchListener implements View.OnTouchListener {
    final CommentActivity activity;

    CommentTouchListener(CommentActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.smileyPanel.getVisibility() == View.VISIBLE) {
            activity.switchSmileyPanel(1);
        }
        if (activity.recordPanel.getVisibility() == View.VISIBLE) {
            activity.switchRecordPanel(1);
        }
        KeyboardUtils.hideKeyboard(activity.inputField);
        // Returning false leaves the touch unconsumed, so the touched view still receives it.
        return false;
    }
}
