/*
 * Sends a tap on a failed-send indicator to the adapter's MessageActionListener as onMessageAction
 * with that row's message. If no listener is set, the tap is ignored.
 */
package com.dorbeza.chat;

import android.view.View;

import com.dorbeza.model.FeelingMessage;

class MessageClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final FeelingMessage message;

    MessageClickListener(ChatMessageAdapter adapter, FeelingMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onMessageAction(this.message);
        }

    }
}
