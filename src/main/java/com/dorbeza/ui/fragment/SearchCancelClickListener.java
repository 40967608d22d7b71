/*
 * Sends clicks on the search cancel button to the friend fragment's onSearchCancelClick. The
 * ButterKnife base class debounces clicks and calls doClick, so doClick is overridden here.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchCancelClickListener extends DebouncingOnClickListener {
    final FriendFragment$$ViewBinder binder;
    final FriendFragment fragment;

    SearchCancelClickListener(FriendFragment$$ViewBinder binder, FriendFragment fragment) {
        super();
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override public void doClick(View view) {
      fragment.onSearchCancelClick(view);
    }
}
