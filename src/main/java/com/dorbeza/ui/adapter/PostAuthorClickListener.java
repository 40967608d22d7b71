/*
 * Handles a tap on a post's author by opening MainPageActivity with the author's id, nickname,
 * gender and avatar URL as extras. It uses the adapter's context. The values come from the post
 * captured when the listener was made.
 */
package com.dorbeza.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dorbeza.model.FeelingNearByPost;
import com.dorbeza.ui.MainPageActivity;

class PostAuthorClickListener implements View.OnClickListener {
	final CommunityAdapter adapter;
	final FeelingNearByPost post;

	PostAuthorClickListener(CommunityAdapter adapter, FeelingNearByPost post) {
		this.adapter = adapter;
		this.post = post;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, MainPageActivity.class);
		intent.putExtra("id", post.getPostUserId());
		intent.putExtra("nickname", post.getPostUserNickname());
		intent.putExtra("gender", post.isGender());
		intent.putExtra("avatar", post.getPostUserAvatarUrl());
		adapter.context.startActivity(intent);
	}
}
