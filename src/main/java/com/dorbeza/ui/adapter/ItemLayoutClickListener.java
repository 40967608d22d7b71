/*
 * Makes a tap on the view it is attached to act as a tap on the row's itemLayout, by calling
 * performClick on it.
 */
package com.dorbeza.ui.adapter;

import android.view.View;

class ItemLayoutClickListener implements View.OnClickListener {
	final CommunityAdapter adapter;
	final CommunityAdapter.ViewHolder holder;

	ItemLayoutClickListener(CommunityAdapter adapter, CommunityAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.itemLayout.performClick();
	}
}
