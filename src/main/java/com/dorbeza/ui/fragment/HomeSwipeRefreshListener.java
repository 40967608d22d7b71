/*
 * Restarts the home feed on pull-to-refresh by calling the fragment's start. The load callback
 * stops the spinner when a result arrives.
 */
package com.dorbeza.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class HomeSwipeRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    
    final HomeFragment fragment;
    
     HomeSwipeRefreshListener(HomeFragment homefragment) {
        
        fragment = homefragment;
    }
    
    @Override
    public void onRefresh() {
        fragment.start();
    }
}
