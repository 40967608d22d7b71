package com.dorbeza.ui;

import com.dorbeza.chat.ChatMessageAdapter;
import com.dorbeza.chat.ImageBrowserActivity;
import com.dorbeza.model.FeelingMessage;

/**
 * A tap on an image (onMessageClick) opens it in ImageBrowserActivity; a tap on a message's
 * send-failed mark (onMessageAction) offers the resend dialog.
 */
class ChatMessageActionListener implements ChatMessageAdapter.MessageActionListener {
    final ChatActivity activity;
    ChatMessageActionListener(ChatActivity activity) {
      this.activity = activity;
    }
    @Override
    public void onMessageAction(FeelingMessage message) {
      activity.showResendDialog(message);
    }

    @Override
    public void onMessageClick(FeelingMessage message) {
      ImageBrowserActivity.start(activity, null,
        message.getMessagesContent());
    }
  }
