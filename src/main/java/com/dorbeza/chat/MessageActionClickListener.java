/*
 * Sends a tap on an image to the adapter's MessageActionListener as onMessageClick with that row's
 * message. If no listener is set, the tap is ignored.
 */
package com.dorbeza.chat;

import android.view.View;

import com.dorbeza.model.FeelingMessage;

class MessageActionClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final FeelingMessage message;

    MessageActionClickListener(ChatMessageAdapter adapter, FeelingMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onMessageClick(this.message);
        }
    }
}
