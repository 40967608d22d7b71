/*
 * Middle step of the delete-friend chain. Once the notice message has been sent, it calls the
 * deleteFriend cloud function with the friend's id under target_Id and hands the result to
 * FriendDeleteFunctionCallback. A send failure ends the chain, with a short fixed toast only if
 * the fragment is attached.
 */
package com.dorbeza.ui.fragment;

import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.util.CloudHelper;

import java.util.HashMap;
import java.util.Map;

class FriendDeleteMessageCallback extends AVIMConversationCallback {
    
    final FriendDeleteConversationCallback parent;
    
     FriendDeleteMessageCallback(FriendDeleteConversationCallback messagemanagedeletefriend) {
        
        parent = messagemanagedeletefriend;
    }
    
    @Override
    public void done(AVIMException aimexception) {
        if (aimexception != null) {
            if (parent.fragment.isAdded()) {
                Toast.makeText(FeelingApplication.getAppContext(), "\u5220\u9664\u597D\u53CB\u5931\u8D25", 0).show();
            }
        } else {
            Map<String, Object> hashmap = new HashMap<>();
            hashmap.put("target_Id", parent.userId);
            CloudHelper.callCloudFunctionInBackground("deleteFriend", hashmap, new FriendDeleteFunctionCallback(this));
        }
    }
}
