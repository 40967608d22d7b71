package com.dorbeza.ui.fragment;

import android.view.View;

import com.dorbeza.widget.LoadingFooter;

/**
 * A tap on the loading footer loads the next page when it is idle or after an error.
 */
class HomeFooterClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    HomeFooterClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.footerLoader.getState() == LoadingFooter.LoadingState.Idle
                || fragment.footerLoader.getState() == LoadingFooter.LoadingState.Error) {
            fragment.loadNextPage();
        }
    }
}
