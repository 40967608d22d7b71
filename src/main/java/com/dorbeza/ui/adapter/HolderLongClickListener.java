package com.dorbeza.ui.adapter;

import android.view.View;

/**
 * Forwards a long press on a RecyclerView item to the adapter's itemLongClickListener, along with
 * the item view and its position. That listener must be set.
 */
class HolderLongClickListener implements View.OnLongClickListener {
	final BaseRecyclerAdapter holder;
	final BaseViewHolder viewHolder;

	HolderLongClickListener(BaseRecyclerAdapter holder, BaseViewHolder viewHolder) {
		this.holder = holder;
		this.viewHolder = viewHolder;
	}

	@Override
	public boolean onLongClick(View v) {
		holder.itemLongClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getPosition());
		// Returning true consumes the long press, so no ordinary click fires after it.
		return true;
	}
}
