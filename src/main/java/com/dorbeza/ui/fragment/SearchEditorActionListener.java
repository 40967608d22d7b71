/*
 * Starts a topic search when the keyboard's search action fires and the field has text. In that
 * case it returns true to mark the action as handled. For other actions, or an empty field, it
 * returns false so the default handling goes on.
 */
package com.dorbeza.ui.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final CommunityFragmentContainer container;

    SearchEditorActionListener(CommunityFragmentContainer container) {
        this.container = container;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_SEARCH
                && !TextUtils.isEmpty(textView.getText())) {

            String keyword = textView.getText().toString();
            container.searchTopics(keyword);

            handled = true;
        }

        return handled;
    }
}
