/*
 * Dialog button handler. It fetches the "Post" object by the post's id and passes the result to
 * DeletePostCallback, which deletes it. The position captured when the dialog was built is used
 * later for the local removal.
 */
package com.dorbeza.ui.adapter;

import android.content.DialogInterface;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.dorbeza.model.FeelingNearByPost;

class DeletePostListener implements DialogInterface.OnClickListener {
	final CommunityAdapter adapter;
	final FeelingNearByPost post;
	final int position;

	DeletePostListener(CommunityAdapter adapter, FeelingNearByPost post, int position) {
		this.adapter = adapter;
		this.post = post;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		AVQuery<AVObject> query = new AVQuery<AVObject>("Post");
		query.getInBackground(post.getPostId(), new DeletePostCallback(this));
	}
}
