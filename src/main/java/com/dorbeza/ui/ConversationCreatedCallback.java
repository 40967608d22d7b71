/*
 * Finishes chat setup once the IM conversation has been created. It registers the conversation
 * with chatManager and wraps it in a MessageSender wired to the activity's send and resend
 * callbacks. It then derives the conversation type and records the current chat id. When the
 * network is up, it queries messages up to five seconds past now, and a
 * ConversationHistoryCallback loads them into the list. A non-null error leaves the activity
 * unchanged.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.dorbeza.chat.ChatManager2;
import com.dorbeza.chat.ConversationUtils;
import com.dorbeza.chat.MessageSender;

class ConversationCreatedCallback extends AVIMConversationCreatedCallback {
    /**
     * Passed only to queryMessages.
     */
    final int sendType;
    final ChatActivity activity;

    ConversationCreatedCallback(ChatActivity activity, int sendType) {
        this.activity = activity;
        this.sendType = sendType;
    }

    @Override
    public void done(AVIMConversation avimConversation, AVIMException e) {
        if (e == null) {
            activity.chatManager.addConversation(avimConversation);
            String convId = avimConversation.getConversationId();
            // Reads back the manager's instance for this id, so the sender and the conversation
            // type are built from the registered conversation.
            activity.avimConversation = activity.chatManager.getConversation(convId);
            ChatActivity.setCurrentChatId(activity.avimConversation.getConversationId());
            if (activity.avimConversation == null) {
                throw new NullPointerException("conv is null");
            }
            activity.conversation = new MessageSender(activity.avimConversation);

            activity.conversation.setSendCallback(activity.sendCallback);
            activity.conversation.setMessageCallback(activity.resendCallback);
            activity.conversationHelper = ConversationUtils.getConversationType(activity.avimConversation);
            // The field is then replaced with the callback's own conversation object, and the
            // current chat id is set again from it.
            activity.avimConversation = avimConversation;
            ChatActivity.setCurrentChatId(activity.avimConversation.getConversationId());

            if (activity.isNetworkConnected(activity)) {
                if (activity.avimConversation != null) {
                    // The upper time bound is now plus 5000 ms, so messages stamped up to five
                    // seconds ahead of the local clock are included.
                    ChatManager2.getInstance().queryMessages(activity.avimConversation, null, System.currentTimeMillis() + 5000, sendType, new ConversationHistoryCallback (this));
                }
            }
        }
    }
}
