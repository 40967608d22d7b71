/*
 * Handles a tap on a comment's avatar by opening MainPageActivity with the author's id, nickname,
 * gender and avatar URL as extras. It uses the adapter's context. The gender is the value captured
 * when the row was bound.
 */
package com.dorbeza.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dorbeza.model.FeelingComment;
import com.dorbeza.ui.MainPageActivity;

class CommentAvatarClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final FeelingComment comment;
	final boolean male;

	CommentAvatarClickListener(CommentAdapter adapter, FeelingComment comment, boolean male) {
		this.adapter = adapter;
		this.comment = comment;
		this.male = male;
	}

	@Override
	public void onClick(View v) {
		// 跳转到评论者个人信息界面
		Intent intent = new Intent(adapter.context, MainPageActivity.class);
		// These are the same extra keys used by PostAuthorClickListener and NotificationAdapter
		// for the same screen.
		intent.putExtra("id", comment.getAuthorId());
		intent.putExtra("nickname", comment.getAuthorName());
		intent.putExtra("gender", male);
		intent.putExtra("avatar", comment.getAvatar());
		adapter.context.startActivity(intent);
	}
}
