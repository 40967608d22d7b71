/*
 * Requests the next page of comments when the list is scrolled to its end.
 */
package com.dorbeza.ui;

import android.widget.AbsListView;

import com.dorbeza.widget.LoadingFooter;

/**
 * 评论列表滚动监听器
 */
class CommentScrollListener implements AbsListView.OnScrollListener {
    final CommentActivity activity;

    CommentScrollListener(CommentActivity activity){
        this.activity=activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the footer is loading, at its end, or showing an error, no page is requested, so
        // one load cannot start twice.
        if(activity.footerLoader.getState()== LoadingFooter.LoadingState.Loading||
                activity.footerLoader.getState()== LoadingFooter.LoadingState.TheEnd||
                activity.footerLoader.getState()== LoadingFooter.LoadingState.Error){
            return;
        }
        int lastInScreen = firstVisibleItem + visibleItemCount;
        // Loads only when the last visible row reaches the total and comments exist beyond header
        // and footer rows. For example, 6 + 4 against 10 rows loads more.
        if(lastInScreen>=totalItemCount&&totalItemCount!=0&&totalItemCount!=activity.listView.getHeaderViewsCount()+activity.listView.getFooterViewsCount()&&activity.commentAdapter.getCount() > 0){
            activity.loadMoreComments();
        }
    }
}
