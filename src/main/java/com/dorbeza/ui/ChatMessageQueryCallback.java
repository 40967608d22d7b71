/*
 * Handles a history fetch. It first ends the refresh animation, then runs ChatMessageLoadTask on
 * the fetched messages only when handleError returns true.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.dorbeza.chat.MessageListCallback;

import java.util.List;

class ChatMessageQueryCallback implements MessageListCallback{
  final ChatActivity activity;
  ChatMessageQueryCallback(ChatActivity activity) {
    this.activity = activity;
  }
    @Override
    public void onMessagesFetched(
        final List<AVIMTypedMessage> messages, AVException e) {
      activity.refreshView.finishRefresh();

      if (activity.handleError(e)) {
        // Passing this lets the task reach the activity through holder.
        new ChatMessageLoadTask(this, activity, messages).execute();
      }
    }
  }
