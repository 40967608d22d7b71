/*
 * Receives fetched message history. When the activity's handleError returns true for the
 * exception, it starts a ChatHistoryConvertTask on the messages. The task reaches the activity
 * through this callback's creator.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.dorbeza.chat.IMCallback;

import java.util.List;

class ConversationHistoryCallback implements IMCallback<List<AVIMTypedMessage>> {

    final ConversationCreatedCallback creator;

    ConversationHistoryCallback(ConversationCreatedCallback creator) {
        this.creator = creator;
    }

    @Override
    public void done(List<AVIMTypedMessage> msgs, AVIMException exception) {
        if (creator.activity.handleError(exception)) {
            new ChatHistoryConvertTask(this, creator.activity, msgs).execute();
        }
    }
}
