/*
 * Turns a batch of fetched IM messages into FeelingMessage entries for the chat list. It runs as a
 * ChatActivity.MessageLoadTask whose activity is reached through the history callback chain.
 * Unsupported message types are dropped, and each supported message is converted and appended. A
 * message is also saved through the activity's dao when its server id has no local copy.
 */
package com.dorbeza.ui;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.dorbeza.model.FeelingMessage;

import java.util.ArrayList;
import java.util.List;

class ChatHistoryConvertTask extends ChatActivity.MessageLoadTask {

    final ConversationHistoryCallback callback;

    ChatHistoryConvertTask(ConversationHistoryCallback callback, Context context, List msgList) {
        // MessageLoadTask is an inner class of ChatActivity, so its constructor needs an enclosing
        // activity instance, which is taken here from callback.creator.activity.
        callback.creator.activity.super(context, msgList);
        this.callback = callback;
    }

    @Override
    void onMessagesLoaded(List<AVIMTypedMessage> messages) {
        List<FeelingMessage> msgList = new ArrayList<FeelingMessage>();
        for (int i = 0; i < messages.size(); i++) {
            if (callback.creator.activity.isSupportedMessage(messages.get(i))) {
                // The lookup runs before the save, so a message that is already stored is shown
                // but not saved again.
                FeelingMessage dbMessage = callback.creator.activity.findMessageByServerId(messages.get(i).getMessageId());
                FeelingMessage ce = callback.creator.activity.convertToFeelingMessage(messages.get(i));
                msgList.add(ce);
                if (dbMessage == null) {
                    callback.creator.activity.dao.saveMessage(ce);
                }
            }
        }

        // Appends all converted messages in one step and then refreshes the list once, after which
        // createPhotoFile runs.
        callback.creator.activity.messageAdapter.getMessages().addAll(msgList);
        callback.creator.activity.messageAdapter.notifyDataSetChanged();
        callback.creator.activity.createPhotoFile();
    }
}
