/*
 * Selects the typed text as a topic when the keyboard's Done action (id 6) or an Enter key (code
 * 66) arrives.
 */
package com.dorbeza.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class TopicSearchEditorActionListener implements TextView.OnEditorActionListener {
    final TopicPickerActivity activity;

    TopicSearchEditorActionListener(TopicPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == 6 || keyEvent.getKeyCode() == 66) {
            activity.selectTopic(textView.getText().toString());
        }
        // Returning false means the event is not consumed, so default handling still runs.
        return false;
    }
}
