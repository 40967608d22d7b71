/*
 * Wraps a received typed message and its conversation so they can be handled later. run passes
 * both to handleTypedMessage on the shared ChatManager2 instance.
 */
package com.dorbeza.chat;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

class MessageSendRunnable implements Runnable {
    final ChatManager2.ChatEventHandler owner;
    final AVIMTypedMessage message;
    final AVIMConversation conversation;

    MessageSendRunnable(ChatManager2.ChatEventHandler owner, AVIMTypedMessage message, AVIMConversation conversation) {
        this.owner = owner;
        this.message = message;
        this.conversation = conversation;
    }

    public void run() {
        ChatManager2.instance.handleTypedMessage(this.message, this.conversation);
    }
}
