/*
 * Does nothing unless DialogUtils.checkUserStatus passes. After that it starts a chat with the
 * post's author through the adapter, except when the author is the current user.
 */
package com.dorbeza.ui.adapter;

import android.view.View;

import com.dorbeza.model.FeelingNearByPost;
import com.dorbeza.util.DialogUtils;

class PostLikeClickListener implements View.OnClickListener {
	final FeelingNearByPost post;
	final CommunityAdapter adapter;

	PostLikeClickListener(CommunityAdapter adapter, FeelingNearByPost post) {
		this.adapter = adapter;
		this.post = post;
	}

	@Override
	public void onClick(View v) {
		if (!DialogUtils.checkUserStatus(adapter.context)) {
			return;
		}
		// The comparison is on the post's user id, so it must be non-null.
		if (!post.getPostUserId().equals(adapter.currentUserId)) {
			adapter.startChat(post);
		}
	}
}
