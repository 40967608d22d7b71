package com.dorbeza.ui.fragment;

import android.widget.AbsListView;

import com.dorbeza.util.DialogUtil;

/**
 * Scrolling the conversation list takes the focus from the search box and hides the keyboard.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final MessageFragment fragment;

    ListScrollListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.searchText.hasFocus()) {
            fragment.searchText.clearFocus();
            DialogUtil.hideKeyboard(fragment.searchText);
        }
    }
}
