/*
 * Clears focus from the friend search box and hides the keyboard whenever the list's scroll state
 * changes while the box has focus. Scroll position callbacks are ignored.
 */
package com.dorbeza.ui.fragment;

import android.widget.AbsListView;

import com.dorbeza.util.DialogUtil;

class FriendScrollListener implements android.widget.AbsListView.OnScrollListener {
    
    final FriendFragment fragment;
    
     FriendScrollListener(FriendFragment fragment) {
        
        this.fragment = fragment;
    }
    
    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }
    
    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        if (fragment.mSearchText.hasFocus()) {
            fragment.mSearchText.clearFocus();
            DialogUtil.hideKeyboard(fragment.mSearchText);
        }
    }
}
