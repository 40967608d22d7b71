/*
 * Keeps the banner indicator dots in step with the pager. Each time a page is selected, only the
 * indicator child with the same index is marked as selected.
 */
package com.dorbeza.ui.fragment;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final CommunityFragmentContainer container;

    BannerPageChangeListener(CommunityFragmentContainer container) {
        this.container = container;
    }

    @Override
    public void onPageSelected(int i) {

        // This is skipped when the container has no indicator view.
        if (container.bannerIndicator != null) {
            int count = container.bannerIndicator.getChildCount();
            for (int j = 0; j < count; j++) {
                container.bannerIndicator.getChildAt(j).setSelected(i == j);
            }
        }
    }

}
