/*
 * Advances the banner pager by one page on each run, wrapping from the last page back to the
 * first. It reposts itself every 4000 ms until the container's autoScroll flag is set; at that
 * point it clears the handler's pending flag and stops.
 */
package com.dorbeza.ui.fragment;

class BannerAutoScrollRunnable implements Runnable {

    final CommunityFragmentContainer.BannerHandler handler;

    BannerAutoScrollRunnable(CommunityFragmentContainer.BannerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.container.autoScroll) {
            handler.autoScrollPending = false;
            return;
        }
        int size = handler.container.bannerImages.size();
        // With 3 images, the pager goes 0, 1, 2 and then back to 0.
        if (handler.container.bannerPager.getCurrentItem() != size - 1) {
            handler.container.bannerPager.setCurrentItem(
                    handler.container.bannerPager.getCurrentItem() + 1);
        } else {
            handler.container.bannerPager.setCurrentItem(0);
        }
        handler.postDelayed(this, 4000);
        handler.autoScrollPending = true;
    }
}
