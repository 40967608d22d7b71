/*
 * Host-side hooks for the chat code: sender lookup (the adapter shows the returned text as the
 * sender's name), incoming typed messages, and member-list changes.
 */
package com.dorbeza.chat;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.List;

public interface ChatCallback {
    public TextHolder findUser(String userId);

    public void onTypedMessage(Context applicationContext, String str, AVIMConversation aVIMConversation, AVIMTypedMessage aVIMTypedMessage);

    public void onMembersChanged(List<String> usersName);
}
