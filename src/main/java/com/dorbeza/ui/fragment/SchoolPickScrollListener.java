/*
 * Scroll listener for the school pick list that calls the search bar controller's
 * showReLoginDialog on every change of scroll state.
 */
package com.dorbeza.ui.fragment;

import android.widget.AbsListView;

class SchoolPickScrollListener implements AbsListView.OnScrollListener {
    final SchoolPickFragment fragment;

    SchoolPickScrollListener(SchoolPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The controller may be null, so the call is guarded; onScroll below does nothing.
        if (this.fragment.searchBarController != null) {
            this.fragment.searchBarController.showReLoginDialog();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
