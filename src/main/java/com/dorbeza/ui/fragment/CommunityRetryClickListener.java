/*
 * Click handler that asks the community fragment to load more items, but only when its footer
 * loader is idle or showing an error.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import com.dorbeza.widget.LoadingFooter;

class CommunityRetryClickListener implements View.OnClickListener {
    final CommunityFragment fragment;

    CommunityRetryClickListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Idle and Error lead to the same call; in any other footer state the tap is ignored, so
        // repeated taps can't start overlapping loads.
        if (this.fragment.footerLoader.getState() == LoadingFooter.LoadingState.Idle) {
            this.fragment.loadMore();
        } else if (this.fragment.footerLoader.getState() == LoadingFooter.LoadingState.Error) {
            this.fragment.loadMore();
        }
    }
}
