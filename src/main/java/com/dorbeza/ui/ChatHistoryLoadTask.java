/*
 * Load task that delivers one held message to the chat once loading completes, but only if the
 * activity supports its type; the loaded list itself goes unused.
 */
package com.dorbeza.ui;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.List;

class ChatHistoryLoadTask extends ChatActivity.MessageLoadTask {
  final ChatActivity activity;
  final AVIMTypedMessage message;
    ChatHistoryLoadTask(ChatActivity activity, Context context, List data, AVIMTypedMessage message) 
    {
      // MessageLoadTask is an inner class of ChatActivity, so its constructor needs an enclosing
      // instance, which activity.super supplies.
      activity.super(context, data);
      this.activity = activity;
      this.message = message;
    }

    @Override
    void onMessagesLoaded(List<AVIMTypedMessage> messages) {
      if (activity.isSupportedMessage(message)) {
        activity.onMessageReceived(message);
      }
    }
  }
