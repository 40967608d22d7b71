package com.dorbeza.ui;

import android.text.Editable;

import com.dorbeza.R;
import com.dorbeza.util.SimpleTextWatcher;

/**
 * Colours the comment send button red while there is text and the normal colour when empty.
 */
class CommentTextWatcher extends SimpleTextWatcher {

    final CommentActivity activity;

    CommentTextWatcher(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.sendButton.setTextColor(activity.getResources().getColor(
                s.length() > 0 ? R.color.red_btn : R.color.text_color_normal2));
    }
}
