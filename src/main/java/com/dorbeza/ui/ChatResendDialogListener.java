/*
 * Resend confirmation for a failed message. It records the message as pendingMessage, then sends
 * its content again with 2 as the third argument, the value ChatConversationCreatedCallback treats
 * as a resend.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

import com.dorbeza.model.FeelingMessage;

class ChatResendDialogListener implements DialogInterface.OnClickListener{
  final ChatActivity activity;
  final FeelingMessage message;
  ChatResendDialogListener(ChatActivity activity, FeelingMessage message) {
    this.activity = activity;
    this.message= message;
  }
    @Override
    public void onClick(DialogInterface dialog, int which) {
      activity.pendingMessage = message;
      activity.sendMessage(message.getMessagesContent(),
          0, 2,
          message);
    }
  }
