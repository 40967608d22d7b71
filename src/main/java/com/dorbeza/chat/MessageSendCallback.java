/*
 * Reports the result of a plain send to the MessageSender's messageCallback, which is read when
 * the send finishes. setMessageCallback must therefore be called before any sendMessage call
 * completes.
 */
package com.dorbeza.chat;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

class MessageSendCallback extends AVIMConversationCallback {
    final MessageSender sender;
    final AVIMTypedMessage message;

    MessageSendCallback(MessageSender sender,
                        AVIMTypedMessage message) {
        this.sender = sender;
        this.message = message;
    }

    @Override
    public void done(AVIMException e) {

        if (e != null) {
            sender.messageCallback.onError(message, e);
        } else {
            sender.messageCallback.onSuccess(message);
        }
    }

}
