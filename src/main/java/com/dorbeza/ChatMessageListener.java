/*
 * Turns each incoming typed chat message into a system notification. onTypedMessage opens a new
 * FeelingDao on the application's static context and looks up the sender within the conversation.
 * It stores that sender as the application's currentUser, then passes "nickname:text", or a fixed
 * bracketed label for image and audio messages, to FeelingApplication.showNotification. findUser
 * wraps the given string in a TextHolder without any lookup, and membership changes are ignored.
 */
package com.dorbeza;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.dorbeza.chat.ChatCallback;
import com.dorbeza.chat.TextHolder;
import com.dorbeza.provider.FeelingDao;

import java.util.List;

class ChatMessageListener implements ChatCallback {

    final FeelingApplication application;



    ChatMessageListener(FeelingApplication FeelingApplication) {
        this.application = FeelingApplication;
    }

    @Override
    public TextHolder findUser(String s) {
        TextHolder holder = new TextHolder();
        holder.setText(s);
        return holder;
    }

    @Override
    public void onTypedMessage(Context context, String s, AVIMConversation avimConversation, AVIMTypedMessage avimTypedMessage) {
        AVIMReservedMessageType messageType = AVIMReservedMessageType.getAVIMReservedMessageType(avimTypedMessage.getMessageType());

        // Replaces the shared DAO on every message. It depends on FeelingApplication.appContext
        // having been set in onCreate.
        application.userProvider = new FeelingDao(FeelingApplication.appContext);
        // currentUser ends up as the sender of the latest message, not necessarily the signed-in
        // user, and it is overwritten even for types that raise no notification.
        application.currentUser = application.userProvider.getUser(s,avimTypedMessage.getFrom());
        // Message types other than these three update currentUser but show nothing.
        switch (messageType) {
            case TextMessageType:
                // The cast holds because the reserved type was resolved as text from this same
                // message.
                AVIMTextMessage textMessage = (AVIMTextMessage) avimTypedMessage;
                application.showNotification(application.currentUser.getNickname()+":"+textMessage.getText());

                break;
            case ImageMessageType:
                application.showNotification(application.currentUser.getNickname()+":"+"[图片]");
                break;
            case AudioMessageType:
                application.showNotification(application.currentUser.getNickname()+":"+"[语音]");

                break;
        }
    }

    @Override
    public void onMembersChanged(List<String> list) {

    }
}
