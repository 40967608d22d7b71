package com.dorbeza.ui;

import android.widget.AbsListView;

/**
 * Scroll listener of the notification list. The list holds every notification at once, so
 * scrolling loads nothing more.
 */
class TuiSongScrollListener implements AbsListView.OnScrollListener {

    final TuiSongActivity activity;

    TuiSongScrollListener(TuiSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
