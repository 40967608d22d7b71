/*
 * Updates the image pager's position text whenever a page is selected; the other two callbacks do
 * nothing.
 */
package com.dorbeza.ui;

import android.support.v4.view.ViewPager;

import com.dorbeza.R;

/**
 * 滑动监听器
 */
class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;

    ImagePageChangeListener(ImagePagerActivity activity){
        this.activity=activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // The zero-based index is shown one-based next to the adapter's total. For example, index
        // 2 of 5 pages fills the format with 3 and 5.
        String text = activity.getString(R.string.viewpager_indicator, i + 1, activity.viewPager.getAdapter().getCount());
        activity.indicatorView.setText(text);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
