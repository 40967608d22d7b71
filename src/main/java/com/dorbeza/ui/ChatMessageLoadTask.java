/*
 * Puts a page of earlier messages fetched from the server in front of the chat list. It stores the
 * new messages locally and keeps the view at the join between the old and new entries.
 */
package com.dorbeza.ui;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.dorbeza.R;
import com.dorbeza.model.FeelingMessage;

import java.util.ArrayList;
import java.util.List;

class ChatMessageLoadTask extends ChatActivity.MessageLoadTask {
  final ChatMessageQueryCallback holder;
  ChatMessageLoadTask(ChatMessageQueryCallback holder, Context context, List data) {
    holder.activity.super(context, data);
    this.holder = holder;
  }
        @Override
        void onMessagesLoaded(List<AVIMTypedMessage> messages) {
          List<FeelingMessage> newMsgList = new ArrayList<FeelingMessage>();
          // 查询成功, 把新消息放到消息列表的头部
          for (int i = 0; i < messages.size(); ++i) {
            // A message whose server id is already known is still shown but is not saved to the
            // database again.
            FeelingMessage findMsg = holder.activity.findMessageByServerId(messages.get(i)
                .getMessageId());
            FeelingMessage msg = holder.activity.convertToFeelingMessage(messages.get(i));
            newMsgList.add(msg);
            if (findMsg == null)
              holder.activity.dao.saveMessage(msg);
          }
          // The existing adapter messages follow the new ones, so the fetched batch ends up at the
          // top.
          newMsgList.addAll(holder.activity.messageAdapter.getMessages());
          holder.activity.messageAdapter.setMessages(newMsgList);
          holder.activity.messageAdapter.notifyDataSetChanged();
          
          if (messages.size() > 0) {
            // Selecting the last fetched item keeps the view where the older list began; for
            // example, 20 fetched messages select index 19. An empty batch shows the all-loaded
            // toast instead.
            holder.activity.messageList.setSelection(messages.size() - 1);
          } else {
            holder.activity.showToastRes(R.string.chat_activity_loadMessagesFinish);
          }
        }
      }
