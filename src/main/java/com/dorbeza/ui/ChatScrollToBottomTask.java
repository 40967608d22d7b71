/*
 * Runnable that selects the last item of the message list's adapter; an empty adapter gives index
 * -1.
 */
package com.dorbeza.ui;

class ChatScrollToBottomTask implements Runnable{
  final ChatActivity activity;
  ChatScrollToBottomTask(ChatActivity activity){
    this.activity = activity;
  }
    @Override
    public void run() {
      activity.messageList.setSelection(activity.messageList.getAdapter()
          .getCount() - 1);
    }
  };
