package com.dorbeza.ui.fragment;

import android.widget.AbsListView;

import com.dorbeza.widget.LoadingFooter;

/**
 * Loads the next page of posts when a scroll comes to rest on the last row, while the footer is
 * neither loading, at the end nor showing an error.
 */
class CommunityScrollListener implements AbsListView.OnScrollListener {

    final CommunityFragment fragment;

    CommunityScrollListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        LoadingFooter.LoadingState state = fragment.footerLoader.getState();
        if (scrollState == SCROLL_STATE_IDLE && state != LoadingFooter.LoadingState.Loading
                && state != LoadingFooter.LoadingState.TheEnd && state != LoadingFooter.LoadingState.Error
                && view.getLastVisiblePosition() >= view.getCount() - 1 && fragment.adapter.getCount() > 0) {
            fragment.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
