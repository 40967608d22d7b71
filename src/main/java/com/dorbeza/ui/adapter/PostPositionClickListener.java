/*
 * Asks the adapter to show the delete dialog for the captured post and position. That position is
 * the one later used to remove the row after deletion.
 */
package com.dorbeza.ui.adapter;

import android.view.View;

import com.dorbeza.model.FeelingNearByPost;

class PostPositionClickListener implements View.OnClickListener {
	final FeelingNearByPost post;
	final int position;
	final CommunityAdapter adapter;

	PostPositionClickListener(CommunityAdapter adapter, FeelingNearByPost post, int position) {
		this.adapter = adapter;
		this.post = post;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.showDeleteDialog(post, position);
	}
}
