/*
 * Completes a send that had to wait for a new conversation to be created. On success it registers
 * the conversation, records it in the local conversation row and builds the MessageSender with the
 * activity's send and resend callbacks. It then replays the pending send that sendType selects. On
 * failure it shows the error text instead. The sending dialog is closed in both outcomes.
 */
package com.dorbeza.ui;

import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.chat.ConversationUtils;
import com.dorbeza.chat.MessageSender;
import com.dorbeza.model.FeelingMessage;

class ChatConversationCreatedCallback extends AVIMConversationCreatedCallback {
  final ChatActivity activity;
  final String content;
  final int sendType,duration;
  final FeelingMessage message;
  ChatConversationCreatedCallback(ChatActivity activity, int sendType, String content, int duration, FeelingMessage message) {
    super();
    this.activity = activity;
    this.sendType = sendType;
    this.content = content;
    this.duration = duration;
    this.message = message;
  }
  @Override
  public void done(AVIMConversation avimConversation,
      AVIMException avimException) {
    if (avimException == null) {
      activity.chatManager.addConversation(avimConversation);
      String conversationId = avimConversation.getConversationId();
      // The local row gets the new id and the chat partner as target. It starts at feeling 0 and
      // blur 50 and is saved under the logged-in user's id.
      activity.chatContact.getFeelingConv().setConvs_id(conversationId);
      activity.chatContact.getFeelingConv().setConvsTargetId(activity.chatContact.getFeelingUser().getUserId());
      activity.chatContact.getFeelingConv().setConvsFeeling(0);
      activity.chatContact.getFeelingConv().setConvsLoginUserId(activity.currentUser.getObjectId());
      activity.chatContact.getFeelingConv().setConvsGaussianBlur(50);
      activity.dao.saveConv(activity.currentUser.getObjectId(), activity.chatContact.getFeelingConv());
      // The conversation is read back from the manager it was just added to. A null result throws,
      // which skips the remaining setup and the dialog dismissal.
      activity.avimConversation = activity.chatManager.getConversation(conversationId);
      if (activity.avimConversation == null) {
        throw new NullPointerException("conv is null");
      }
      ChatActivity.setCurrentChatId(activity.avimConversation.getConversationId());
      activity.conversation = new MessageSender(activity.avimConversation);
      activity.conversation.setSendCallback(activity.sendCallback);
      activity.conversation.setMessageCallback(activity.resendCallback);
      activity.conversationHelper = ConversationUtils.getConversationType(activity.avimConversation);
      // sendType 1 sends the held content with its duration, and 2 resends the held message; any
      // other value sends nothing.
      if (sendType == 1) {
        activity.sendByType(content, duration);
      } else if (sendType == 2) {
        activity.resendMessage(message);
      }
      if (null != activity.sendingDialog) activity.sendingDialog.dismiss();
    } else {
      if (null != activity.sendingDialog) activity.sendingDialog.dismiss();
      Toast.makeText(
          FeelingApplication.getAppContext(),
          avimException.getMessage(), Toast.LENGTH_LONG).show();
    }
  }
}
