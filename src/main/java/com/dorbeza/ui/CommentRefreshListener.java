/*
 * Pull-to-refresh handler for the comment list.
 */
package com.dorbeza.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新监听器
 */
class CommentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CommentActivity activity;

    CommentRefreshListener(CommentActivity activity){
        this.activity=activity;
    }

    @Override
    public void onRefresh() {
        // An empty list restarts paging at page 1 and loads comments. A non-empty list reloads
        // nothing; CommentRefreshStopRunnable just stops the spinner after 2000 ms.
        if (activity.comments.size() == 0) {
            activity.page=1;
            activity.loadComments();
        } else {
            activity.refreshLayout.postDelayed(new CommentRefreshStopRunnable(this), 2000);
        }
    }
}
