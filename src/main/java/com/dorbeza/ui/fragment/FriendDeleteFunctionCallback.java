/*
 * Final step of the delete-friend chain started by FriendDeleteConversationCallback. After the
 * deleteFriend cloud function succeeds, it drops the friend's conversation from ChatManager2 and
 * removes the chat entry from the fragment's friends list. It also deletes the stored conversation
 * for the current user and that friend. UI updates and toasts run only while the fragment is
 * attached.
 */
package com.dorbeza.ui.fragment;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.chat.ChatManager2;

class FriendDeleteFunctionCallback extends FunctionCallback<Object> {
    
    final FriendDeleteMessageCallback parent;
    
     FriendDeleteFunctionCallback(FriendDeleteMessageCallback friendmessagecallback) {
        
        parent = friendmessagecallback;
    }
    
    @Override
    public void done(Object obj, AVException avexception) {
        if (avexception == null) {
            ChatManager2.getInstance().removeConversation(parent.parent.complex.getFeelingConv().getConvs_id());
            parent.parent.fragment.friends.remove(parent.parent.complex);
            if (parent.parent.fragment.isAdded()) {
                // The empty hint is updated before the adapter receives the shortened list.
                parent.parent.fragment.updateEmptyHint();
                parent.parent.fragment.adapter.setData(parent.parent.fragment.friends);
                Toast.makeText(FeelingApplication.getAppContext(), "\u5220\u9664\u597D\u53CB\u6210\u529F", 0).show();
            }
            // This runs outside the isAdded check, so the stored conversation is removed even when
            // the screen has detached.
            parent.parent.fragment.conversationStore.deleteConversation(parent.parent.fragment.currentUser.getObjectId(), parent.parent.userId);
        } else if (parent.parent.fragment.isAdded()) {
            Toast.makeText(FeelingApplication.getAppContext(), "\u5220\u9664\u597D\u53CB\u5931\u8D25", 0).show();
        }
    }
}
