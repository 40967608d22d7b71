/*
 * Forwards a click on a notification row's voice bar to that row's PlayButton, so the whole bar
 * works as the play control.
 */
package com.dorbeza.ui.adapter;

import android.view.View;

class VoicePlayClickListener implements View.OnClickListener {
	final NotificationAdapter.NotificationViewHolder holder;
	final NotificationAdapter adapter;

	VoicePlayClickListener(NotificationAdapter.NotificationViewHolder holder, NotificationAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		holder.voiceButton.onClick(view);		
	}
}
