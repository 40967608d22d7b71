package com.dorbeza.ui.fragment;

import android.widget.AbsListView;

import com.dorbeza.widget.LoadingFooter;

/**
 * Loads the next page of posts when the last row comes into view, once a page has arrived and
 * while the footer is neither loading, at the end nor showing an error.
 */
class CommunityScrollListener implements AbsListView.OnScrollListener {

    final CommunityFragment fragment;

    CommunityScrollListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LoadingFooter.LoadingState state = fragment.footerLoader.getState();
        if (state == LoadingFooter.LoadingState.Loading || state == LoadingFooter.LoadingState.TheEnd
                || state == LoadingFooter.LoadingState.Error) {
            return;
        }
        if (fragment.locating && firstVisibleItem + visibleItemCount >= totalItemCount && fragment.adapter.getCount() > 0) {
            fragment.locating = false;
            fragment.loadMore();
        }
    }
}
