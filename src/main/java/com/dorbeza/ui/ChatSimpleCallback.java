/*
 * Sends a cloud function's String result into the chat through sendMessage with arguments 1, 1 and
 * null. Unlike the credit callbacks, it leaves the question count alone and shows nothing when the
 * result is null.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;

class ChatSimpleCallback extends FunctionCallback {

    final ChatActivity activity;

    ChatSimpleCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object object, AVException e) {
        // Any result type other than String or null fails this cast.
        String result = (String) object;
        handleResult(result,e);
    }

    public void handleResult(String result, AVException e) {
        if (result != null) {
            activity.sendMessage(result, 1, 1, null);
        }
    }
}
