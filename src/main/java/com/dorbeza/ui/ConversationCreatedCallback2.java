package com.dorbeza.ui;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.dorbeza.chat.IMCallback;
import com.dorbeza.model.FeelingConv;

class ConversationCreatedCallback2 implements IMCallback<AVIMConversation> {

    final MainPageActivity activity;

    ConversationCreatedCallback2(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVIMConversation avimConversation, AVIMException e1) {
        // On failure nothing is saved and the chat does not open.
        if (e1 == null) {
            String conversationId = avimConversation.getConversationId();
            FeelingConv conv = new FeelingConv();
            conv.setConvs_id(conversationId);
            conv.setConvsTargetId(activity.targetId);
            conv.setConvsFeeling(activity.convsFeeling);
            conv.setConvsLoginUserId(activity.currentUser.getObjectId());
            // A new local conversation starts unblurred and carries over this page's feeling
            // value.
            conv.setConvsGaussianBlur(0);
            // Saved before openChatActivity runs.
            activity.contactDb.saveConv(activity.currentUser.getObjectId(), conv);
            activity.openChatActivity();
        }
    }
}
