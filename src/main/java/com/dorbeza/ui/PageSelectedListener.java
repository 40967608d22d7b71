/*
 * Keeps the profile's scroll layout linked to the visible page, and posts a RefreshEvent whenever
 * page 1 is selected.
 */
package com.dorbeza.ui;

import android.support.v4.view.ViewPager;

import com.dorbeza.model.event.RefreshEvent;
import com.dorbeza.widget.ScrollHelper;

import de.greenrobot.event.EventBus;

class PageSelectedListener extends ViewPager.SimpleOnPageChangeListener {

    final MainPageActivity activity;

    PageSelectedListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Each entry of activity.pages must implement ScrollHelper.ViewProvider, or this cast
        // throws.
        activity.mScrollLayout.getHelper().setViewProvider((ScrollHelper.ViewProvider) activity.pages.get(position));
        if (position == 1) {
            EventBus.getDefault().post(new RefreshEvent());
        }
    }
}
