/*
 * Reports each finished edit of the friend search text to the fragment's onSearchTextChanged. The
 * before and during callbacks are left empty, so the fragment only sees the final Editable after
 * each change.
 */
package com.dorbeza.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final FriendFragment$$ViewBinder binder;
    final FriendFragment fragment;

    SearchTextWatcher(FriendFragment$$ViewBinder binder, FriendFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override public void afterTextChanged(Editable editable) {
      fragment.onSearchTextChanged(editable);
    }
}
