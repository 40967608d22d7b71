/*
 * Starts the delete-friend chain once the conversation is obtained. It sends a push message whose
 * attrs carry operationCode "0" with a fixed text. On success FriendDeleteMessageCallback calls
 * the cloud function, and FriendDeleteFunctionCallback then updates local state. When getting the
 * conversation fails, a long toast shows the exception message and the chain stops.
 */
package com.dorbeza.ui.fragment;

import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.dorbeza.FeelingApplication;
import com.dorbeza.chat.IMCallback;
import com.dorbeza.model.AVIMPushMessage;
import com.dorbeza.model.ChatComplex;

import java.util.HashMap;

class FriendDeleteConversationCallback implements IMCallback<AVIMConversation> {
    
    final ChatComplex complex;
    final FriendFragment fragment;
    final String userId;
    
     FriendDeleteConversationCallback(FriendFragment fragment, String s, ChatComplex chatcomplex) {
        
        this.fragment = fragment;
        userId = s;
        complex = chatcomplex;
    }
    
    @Override
    public void done(AVIMConversation aimconversation, AVIMException aimexception) {
        if (aimexception == null) {
            AVIMPushMessage aimpushmessage = new AVIMPushMessage();
            // Capacity 2 suits the single attribute put below.
            HashMap<String, Object> hashmap = new HashMap<>(2);
            hashmap.put("operationCode", "0");
            aimpushmessage.setAttrs(hashmap);
            aimpushmessage.setText("\u5220\u9664");
            aimconversation.sendMessage(aimpushmessage, 17, new FriendDeleteMessageCallback(this));
        } else {
            // Toast duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(FeelingApplication.getAppContext(), aimexception.getMessage(), 1).show();
        }
    }
}
