/*
 * Caches child views by id in a SparseArray, so each id is searched with findViewById only once
 * per item view; setText and setImageResource go through that cache and return the holder so calls
 * can be chained.
 */
package com.dorbeza.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
	private SparseArray<View> views;

	public BaseViewHolder(View itemView) {
		super(itemView);
		views = new SparseArray<View>();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {
		// If findViewById returns null, the null is stored but still reads as a miss, so that id
		// is searched again on every call.
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}

		return (T) view;
	}

	public BaseViewHolder setText(int viewId, String text) {
		((TextView) findView(viewId)).setText(text);
		return this;
	}

	public BaseViewHolder setImageResource(int viewId, int resId) {
		((ImageView) findView(viewId)).setImageResource(resId);
		return this;
	}
}
