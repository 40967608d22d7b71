/*
 * Drives the guide pager: the dot indicators follow the selected page, and an overscroll past the
 * last page opens registration and closes the guide.
 */
package com.dorbeza.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private int lastPageIndex;
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity){
        this.activity=activity;
        // Index of the final page, fixed from pageCount at construction; for example, 4 pages give
        // 3.
        lastPageIndex = activity.pageCount-1;
    }

    private boolean dragStartedOnLast = false;

    @Override
    public void onPageSelected(int position) {
        // 设置指示器选中状态
        int count = activity.mIndicatorLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            View indicator = activity.mIndicatorLayout.getChildAt(i);
            indicator.setSelected(position == i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag that starts on the last page sets the flag. If scrolling settles still on that
        // page, the pager could not move further, so registration opens. Settling anywhere else
        // clears the flag.
        if (state == ViewPager.SCROLL_STATE_DRAGGING
                && activity.mGuidePages.getCurrentItem() == lastPageIndex) {
            dragStartedOnLast = true;
        } else if (dragStartedOnLast) {
            if (state == ViewPager.SCROLL_STATE_IDLE
                    && activity.mGuidePages.getCurrentItem() == lastPageIndex) {
                RegisterAndSetPwdActivity.start(activity, 0);
                activity.finish();
            } else {
                dragStartedOnLast = false;
            }
        }
    }
}
