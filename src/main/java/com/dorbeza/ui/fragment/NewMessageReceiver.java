package com.dorbeza.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new chat message was stored: the conversation list is read again.
 */
class NewMessageReceiver extends BroadcastReceiver {

    final MessageFragment fragment;

    NewMessageReceiver(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshConversations();
    }
}
