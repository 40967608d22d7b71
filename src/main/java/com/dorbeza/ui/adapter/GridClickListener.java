package com.dorbeza.ui.adapter;

import com.dorbeza.widget.MyGridView;

// forwards a click on the grid to the item layout
class GridClickListener implements MyGridView.OnGridClickListener {
	final CommunityAdapter adapter;
	final CommunityAdapter.ViewHolder holder;

	GridClickListener(CommunityAdapter adapter, CommunityAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onGridClick() {
		// performClick runs itemLayout's listener, so a grid tap acts like a tap on the row.
		holder.itemLayout.performClick();
	}
}
