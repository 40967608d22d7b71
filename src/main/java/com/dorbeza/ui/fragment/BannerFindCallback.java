/*
 * Handles the banner query reply and rebuilds the container's banner image list. It acts only when
 * the query succeeded, the fragment is still attached and at least one banner came back. It passes
 * the new list to the adapter and adds the banner header again to the fragment of the current tab.
 * With two or more banners it also shows indicators and starts auto-scroll through the container's
 * BannerHandler.
 */
package com.dorbeza.ui.fragment;

import android.content.Context;
import android.os.PowerManager;
import android.widget.ImageView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;

import java.util.List;

class BannerFindCallback extends FindCallback<AVObject> {

    final CommunityFragmentContainer container;

    BannerFindCallback(CommunityFragmentContainer container) {
        this.container = container;
    }

    @Override
    public void done(List<AVObject> list, AVException e) {
        // If the query failed, the fragment is detached, or the list is null or empty, the banners
        // already shown stay as they are.
        if (e == null
                && container.getContext() != null
                && container.isAdded()
                && list != null
                && list.size() > 0) {

            // The list is cleared only after a non-empty reply, so the old views are replaced
            // rather than added to.
            container.bannerImages.clear();

            for (int i = 0; i < list.size(); i++) {

                AVObject banner = list.get(i);
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The image is not fetched here; its URL is stored as the view's tag.
                imageView.setTag(banner.getString("imgUrl"));

                int clickType = banner.getInt("clickType");
                // Banners whose clickType is 0 or below get no click listener, so tapping them
                // does nothing.
                if (clickType > 0) {
                    String clickTarget = banner.getString("target");
                    imageView.setOnClickListener(new BannerItemClickListener(this, clickType, clickTarget));
                }

                container.bannerImages.add(imageView);
            }

            container.bannerAdapter.setImages(container.bannerImages);
            container.bannerAdapter.loadImages();

            //需要维护adapter中的header状态
            CommunityFragment fragment = (CommunityFragment) container.getChildFragmentManager()
                    .findFragmentByTag("community_tab" + container.tabs.getCurrentItem());
            // Tab fragments are looked up by "community_tab" plus the tab index; for example, tab
            // 1 is "community_tab1". The header is added only if that fragment exists and is
            // attached.
            if (fragment != null && fragment.isAdded()) {
                fragment.addHeader(container.bannerHeader);
            }

            if (list.size() > 1) {
                // 显示indicator
                container.updateIndicators(list.size());

                // 开始轮播
                PowerManager powerManager = (PowerManager) container.getContext().getSystemService(Context.POWER_SERVICE);
                // Auto-scroll starts only while the screen is on. Clearing autoScroll lets
                // BannerAutoScrollRunnable keep reposting. The isPending check stops a second
                // message chain from starting.
                if (powerManager.isScreenOn()) {
                    container.autoScroll = false;
                    if (container.bannerHandler == null)
                        container.bannerHandler = container.new BannerHandler();
                    if (!container.bannerHandler.isPending()) {
                        container.bannerHandler.sendEmptyMessage(0);
                    }
                }
            }
        }
    }
}
