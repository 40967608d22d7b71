/*
 * Completion callback for a conversation operation on a friend's chat. On success it removes the
 * conversation from ChatManager2, then asks the message fragment to delete that friend. On any
 * other error it shows a short failure toast.
 */
package com.dorbeza.ui.fragment;

import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.chat.ChatManager2;
import com.dorbeza.model.ChatComplex;

class DeleteFriendCallback extends AVIMConversationCallback {

    final MessageFragment fragment;
    final AVIMConversation conversation;
    final String friendId;
    final ChatComplex complex;

    DeleteFriendCallback(MessageFragment messageFragment, AVIMConversation conversation, String friendId,
                                ChatComplex complex) {
        this.fragment = messageFragment;
        this.conversation = conversation;
        this.friendId = friendId;
        this.complex = complex;
    }

    @Override
    public void done(AVIMException e) {
        // 没有异常或错误码为 4303 时，删除会话及相关好友数据
        if (e == null || e.getCode() == 4303) {
            // Code 4303 takes the same path as success, so the local cleanup also runs when the
            // server reports that code.
            ChatManager2.getInstance().removeConversation(conversation.getConversationId());
            // The conversation is removed from the manager first, then the friend id and complex
            // captured at construction are passed to the fragment.
            fragment.callDeleteFriend(friendId, complex);
        } else {
            // The toast is shown only while the fragment is still attached. It uses the
            // application context, so no activity is needed.
            if (fragment.isAdded())
                Toast.makeText(FeelingApplication.getAppContext(), "删除好友失败", Toast.LENGTH_SHORT).show();
        }
    }
}
