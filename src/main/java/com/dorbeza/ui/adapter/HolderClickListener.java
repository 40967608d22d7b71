package com.dorbeza.ui.adapter;

import android.view.View;

class HolderClickListener implements View.OnClickListener {
	final BaseRecyclerAdapter holder;
	final BaseViewHolder viewHolder;

	HolderClickListener(BaseRecyclerAdapter holder, BaseViewHolder viewHolder) {
		this.holder = holder;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		// itemClickListener must be set; it gets the whole item view and the holder's position.
		holder.itemClickListener.onItemClick(viewHolder.itemView, viewHolder.getPosition());
	}
}
