/*
 * Swipe-to-refresh listener that reloads the community fragment by calling its start method on
 * every pull.
 */
package com.dorbeza.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class CommunityRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CommunityFragment fragment;

    CommunityRefreshListener(CommunityFragment communityFragment) {
        this.fragment = communityFragment;
    }

    @Override
    public void onRefresh() {
        fragment.start();
    }
}
