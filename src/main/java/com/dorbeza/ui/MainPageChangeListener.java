/*
 * Page listener for the main pager that only forwards the selected page index to selectTab, so the
 * tab bar follows swipes. Scroll progress and scroll state are ignored.
 */
package com.dorbeza.ui;

import android.support.v4.view.ViewPager;

/**
 * 页面滑动监听器
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
