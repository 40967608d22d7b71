/*
 * Gives list fragments a Universal Image Loader scroll listener, reinstalled on every resume, that
 * pauses image loading during flings but not during ordinary scrolling; subclasses must assign
 * listView before onResume.
 */
package com.dorbeza.ui.fragment;

import android.os.Bundle;
import android.widget.ListView;

public class ListViewBaseFragment extends BaseFragment {

    protected ListView listView;

    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;

    @Override
    public void onResume() {
        super.onResume();
        setupScrollListener();
    }


    protected void setupScrollListener() {
        listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
        outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
    }


}
