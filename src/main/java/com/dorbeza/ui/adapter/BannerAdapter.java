/*
 * Shows a list of ready-made ImageViews as swipeable pages, and each view is itself the page
 * object handed to the ViewPager. The constructor and setImages copy the caller's views into the
 * adapter's own list. loadImages can then fetch each banner's picture from the URL held in its
 * tag.
 */
package com.dorbeza.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorbeza.net.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

	private List<ImageView> images;

	/**
	 * Copies the given views into a new list, so later changes to the caller's list do not alter
	 * the pages; a null list yields zero pages.
	 */
	public BannerAdapter(List<ImageView> imageList) {
		if (imageList == null) {
			this.images = new ArrayList<ImageView>();
		} else {
			this.images = new ArrayList<ImageView>(imageList.size());
			this.images.addAll(imageList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager drop and re-instantiate every page on
		// notifyDataSetChanged, so views swapped in by setImages replace the old ones.
		return POSITION_NONE;
	}

	/**
	 * @param view - current view
	 * @param object - object in the stack
	 * @return true, if the two object equals
     */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The stored ImageView is attached directly, so it must not already have a parent;
		// destroyItem detaches it again before it can be reused.
		container.addView(images.get(position));
		return images.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	/**
	 * Replaces the contents in place and refreshes the pager; a null argument throws from addAll
	 * after the old views are already cleared.
	 */
	public void setImages(List<ImageView> images) {
		if (this.images == null) {
			this.images = new ArrayList<>();
		}
		this.images.clear();
		this.images.addAll(images);
		notifyDataSetChanged();
	}

	public void loadImages() {
		if (images != null && images.size() > 0) {
			// Whatever drawable the first banner currently shows serves as both placeholder and
			// failure image for every banner.
			Drawable defaultDrawable = images.get(0).getDrawable();
			for (int i = 0; i < images.size(); i++) {
				ImageView banner = images.get(i);
				// The tag carries the image URL, so untagged banners keep their current drawable.
				Object imageUrl = banner.getTag();
				if (imageUrl != null) {
					ImageManager.load(imageUrl.toString(), new ImageManager.ImageViewCallback(banner, defaultDrawable, defaultDrawable));
				}
			}
		}
	}
}
