/*
 * Handles a cloud function result in the same way as ChatCreditCallback. A non-null String is sent
 * as a chat message with arguments 1, 1 and null, and the per-partner count of unanswered
 * questions then rises by one. A null result only shows the network toast. The exception argument
 * does not decide the branch.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.util.DialogUtil;

class ChatCreditRetryCallback extends FunctionCallback {

    final ChatActivity activity;

    ChatCreditRetryCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object object, AVException e) {
        // Any result type other than String or null fails this cast.
        String result1 = (String) object;
        handleResult(result1,e);
    }

    public void handleResult(String result, AVException e) {
        if (result != null) {
            activity.sendMessage(result, 1, 1, null);
            /**
             * 连续发送且未被回答的问题数加一
             */
            int cnt = activity.chatManager.getQuestionCount(activity.chatContact.getFeelingUser().getUserId()) + 1;
            // A count of 2 or more makes ChatClickListener refuse further questions.
            activity.chatManager.setQuestionCount(activity.chatContact.getFeelingUser().getUserId(), cnt);
        } else {
            DialogUtil.showToast("你的网络不给力啊~");
        }
    }
}
