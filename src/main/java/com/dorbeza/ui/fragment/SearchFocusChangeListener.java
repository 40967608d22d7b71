/*
 * Passes focus changes on the friend search field to the fragment's onSearchFocusChange, with the
 * view and the focus state unchanged.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final FriendFragment$$ViewBinder binder;
    final FriendFragment fragment;

    SearchFocusChangeListener(FriendFragment$$ViewBinder binder, FriendFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override public void onFocusChange(View view, boolean hasFocus) {
      fragment.onSearchFocusChange(view, hasFocus);
    }
}
