/*
 * Touch handler on the post input: when the finger lifts, it calls the switch methods with 1 for
 * the smiley and record panels if they are visible and brings up the keyboard.
 */
package com.dorbeza.ui;

import android.view.MotionEvent;
import android.view.View;

import com.dorbeza.util.KeyboardUtils;

class NewPostTouchListener implements View.OnTouchListener {

    final NewPostActivity activity;

    NewPostTouchListener(final NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (activity.smileyPanel.getVisibility() == View.VISIBLE) {
                activity.switchSmileyPanel(1);
            }
            if (activity.recordPanel.getVisibility() == View.VISIBLE) {
                activity.switchRecordPanel(1);
            }
            KeyboardUtils.showKeyboard(activity.inputEdit);
        }
        // Returning false leaves the event to the view's own handling, so the edit text still gets
        // the touch.
        return false;
    }
}
