/*
 * Footer click handler that requests the next page of topics when the footer is idle or showing an
 * error.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import com.dorbeza.widget.LoadingFooter;

class TopicSearchLoadMoreClickListener implements View.OnClickListener {
    final TopicSearchFragment fragment;

    TopicSearchLoadMoreClickListener(TopicSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.loadMoreFooter.getState() == LoadingFooter.LoadingState.Idle || this.fragment.loadMoreFooter.getState() == LoadingFooter.LoadingState.Error) {
            // pageNo on the fragment is advanced first and the new value is passed, so with pageNo
            // 2 the fragment asks for page 3.
            this.fragment.loadTopics(++this.fragment.pageNo);
        }
    }
}
