package com.dorbeza.ui;

import com.dorbeza.chat.ChatMessageAdapter;
import com.dorbeza.chat.ImageBrowserActivity;
import com.dorbeza.model.FeelingMessage;

/**
 * A plain click offers the resend dialog. The action gesture opens the message content in
 * ImageBrowserActivity.
 */
class ChatMessageActionListener implements ChatMessageAdapter.MessageActionListener {
    final ChatActivity activity;
    ChatMessageActionListener(ChatActivity activity) {
      this.activity = activity;
    }
    @Override
    public void onMessageClick(FeelingMessage message) {
      activity.showResendDialog(message);
    }

    @Override
    public void onMessageAction(FeelingMessage message) {
      ImageBrowserActivity.start(activity, null,
        message.getMessagesContent());
    }
  }
