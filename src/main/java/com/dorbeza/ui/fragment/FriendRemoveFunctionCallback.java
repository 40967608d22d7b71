/*
 * Finishes removing a friend once the deleteFriend cloud function returns. On success it drops the
 * conversation from ChatManager2 by its id, removes the chat entry from the friends list and
 * deletes the stored conversation for the current user and friend. The adapter refresh and success
 * toast happen only while the fragment is attached. An error shows a failure toast when attached.
 */
package com.dorbeza.ui.fragment;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.chat.ChatManager2;

class FriendRemoveFunctionCallback extends FunctionCallback<Object> {
    
    final FriendRemoveCallback parent;
    
     FriendRemoveFunctionCallback(FriendRemoveCallback friendremovecallback) {
        
        parent = friendremovecallback;
    }
    
    @Override
    public void done(Object obj, AVException avexception) {
        if (avexception == null) {
            ChatManager2.getInstance().removeConversation(parent.conversation.getConversationId());
            parent.fragment.friends.remove(parent.complex);
            if (parent.fragment.isAdded()) {
                parent.fragment.adapter.setData(parent.fragment.friends);
                Toast.makeText(FeelingApplication.getAppContext(), "\u5220\u9664\u597D\u53CB\u6210\u529F", 0).show();
            }
            // Unlike the adapter refresh, this runs while the fragment is detached as well.
            parent.fragment.conversationStore.deleteConversation(parent.fragment.currentUser.getObjectId(), parent.userId);
        } else if (parent.fragment.isAdded()) {
            Toast.makeText(FeelingApplication.getAppContext(), "\u5220\u9664\u597D\u53CB\u5931\u8D25", 0).show();
        }
    }
}
