/*
 * Scroll listener for the topic list. It hides the keyboard when the user starts dragging and asks
 * for the next page when scrolling stops near the end of the list.
 */
package com.dorbeza.ui.fragment;

import android.widget.AbsListView;

import com.dorbeza.util.DialogUtil;
import com.dorbeza.widget.LoadingFooter;

class TopicSearchScrollListener implements AbsListView.OnScrollListener {
    final TopicSearchFragment fragment;

    TopicSearchScrollListener(TopicSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 1 is SCROLL_STATE_TOUCH_SCROLL, the moment a finger begins dragging.
        if (scrollState == 1) {
            DialogUtil.hideKeyboard(view);
        } else if (this.fragment.loadedAll && scrollState == 0 && this.fragment.loadMoreFooter.getState() == LoadingFooter.LoadingState.Idle && this.fragment.topicList.getLastVisiblePosition() > this.fragment.topicList.getCount() - 6) {
            // pageNo is advanced before the call, so each load asks for the page after the last
            // one requested.
            this.fragment.loadTopics(++this.fragment.pageNo);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
