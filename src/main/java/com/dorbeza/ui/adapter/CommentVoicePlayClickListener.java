/*
 * Forwards a click on a comment row's voice bar to that row's PlayButton, so the whole bar works
 * as the play control.
 */
package com.dorbeza.ui.adapter;

import android.view.View;

class CommentVoicePlayClickListener implements View.OnClickListener {
	final CommentAdapter.CommentViewHolder holder;
	final CommentAdapter adapter;

	CommentVoicePlayClickListener(CommentAdapter.CommentViewHolder holder, CommentAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		holder.voiceButton.onClick(view);
	}
}
