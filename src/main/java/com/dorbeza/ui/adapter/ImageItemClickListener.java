package com.dorbeza.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.dorbeza.provider.ContentUtils;

/**
 * Handles a tap on an image grid by opening the image pager at the tapped index over this post's
 * URLs. The grid's item order must match the order of imageUrls.
 */
class ImageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final CommunityAdapter adapter;
	final String[] imageUrls;

	ImageItemClickListener(CommunityAdapter adapter, String[] imageUrls) {
		this.adapter = adapter;
		this.imageUrls = imageUrls;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContentUtils.openImagePager(adapter.context, position, imageUrls);
	}
}
