package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.dorbeza.chat.MessageListCallback;

import java.util.List;

/**
 * Receives fetched history. It converts the history only when handleError returns true for the
 * exception.
 */
class ConversationHistoryCallback implements MessageListCallback {

    final ConversationCreatedCallback creator;

    ConversationHistoryCallback(ConversationCreatedCallback creator) {
        this.creator = creator;
    }

    @Override
    public void onMessagesFetched(List<AVIMTypedMessage> msgs, AVException exception) {
        if (creator.activity.handleError(exception)) {
            // Conversion runs in a load task rather than in this callback.
            new ChatHistoryConvertTask(this, creator.activity, msgs).execute();
        }
    }
}
