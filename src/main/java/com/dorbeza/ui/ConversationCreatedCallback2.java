/*
 * Completes creation of a chat conversation for MainPageActivity: on success it stores a local
 * conversation record for the current user and the target, then opens the chat screen.
 */
package com.dorbeza.ui;

import android.util.Log;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.dorbeza.chat.IMCallback;
import com.dorbeza.model.FeelingConv;
import com.dorbeza.util.DialogUtil;

class ConversationCreatedCallback2 implements IMCallback<AVIMConversation> {

    final MainPageActivity activity;

    ConversationCreatedCallback2(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVIMConversation avimConversation, AVIMException e1) {
        // On failure nothing is saved, the chat does not open and a toast says so.
        if (e1 == null) {
            String conversationId = avimConversation.getConversationId();
            FeelingConv conv = new FeelingConv();
            conv.setConvs_id(conversationId);
            conv.setConvsTargetId(activity.targetId);
            // Copied from activity.convsFeeling, which UserDataCallback fills from the profile
            // data and FeelingResultCallback can raise to 100.
            conv.setConvsFeeling(activity.convsFeeling);
            conv.setConvsLoginUserId(activity.currentUser.getObjectId());
            conv.setConvsGaussianBlur(0);
            // Saved before openChatActivity, so the local record for this target already exists
            // when the chat screen starts.
            activity.contactDb.saveConv(activity.currentUser.getObjectId(), conv);
            activity.openChatActivity();
        } else {
            Log.e("ConversationCreatedCallback2", "Failed to create conversation", e1);
            DialogUtil.showToast("你的网络不给力啊~");
        }
    }
}
