/*
 * Delayed task that hides the comment screen's pull-to-refresh spinner, reached through the
 * listener that scheduled it.
 */
package com.dorbeza.ui;

class CommentRefreshStopRunnable implements Runnable {
    final CommentRefreshListener refreshListener;

    CommentRefreshStopRunnable(CommentRefreshListener refreshListener){
        this.refreshListener=refreshListener;
    }
    @Override
    public void run() {
        refreshListener.activity.refreshLayout.setRefreshing(false);
    }
}
