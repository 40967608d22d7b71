/*
 * Handles the result of a conversation call made while removing a friend. On success it calls the
 * deleteFriend cloud function with target_Id set to the friend's id. It passes itself to
 * FriendRemoveFunctionCallback, which reads the stored conversation, chat entry and user id. On
 * failure a short fixed toast appears only if the fragment is still attached, and nothing else
 * happens.
 */
package com.dorbeza.ui.fragment;

import android.widget.Toast;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.model.ChatComplex;

import java.util.HashMap;

class FriendRemoveCallback extends AVIMConversationCallback {
    
    final FriendFragment fragment;
    final AVIMConversation conversation;
    final ChatComplex complex;
    final String userId;
    
     FriendRemoveCallback(FriendFragment friendfragment, String s, AVIMConversation aimconversation, ChatComplex chatcomplex) {
        
        fragment = friendfragment;
        userId = s;
        conversation = aimconversation;
        complex = chatcomplex;
    }
    
    @Override
    public void done(AVIMException aimexception) {
        if (aimexception != null) {
            if (fragment.isAdded()) {
                Toast.makeText(FeelingApplication.getAppContext(), "\u5220\u9664\u597D\u53CB\u5931\u8D25", 0).show();
            }
        } else {
            HashMap hashmap = new HashMap();
            hashmap.put("target_Id", userId);
            AVCloud.callFunctionInBackground("deleteFriend", hashmap, new FriendRemoveFunctionCallback(this));
        }
    }
}
