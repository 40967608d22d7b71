/*
 * Handles a cloud function result that arrives as a String. A non-null result is sent into the
 * chat through sendMessage with arguments 1, 1 and null, and then the unanswered-question count
 * for that partner goes up by one. A null result shows a network toast instead, and only the
 * result decides which branch runs.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.util.DialogUtil;

class ChatCreditCallback extends FunctionCallback {

    final ChatActivity activity;

    ChatCreditCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object object, AVException e) {
        // The result must be a String or null; any other type fails this cast.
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
            // ChatClickListener compares this stored count against 2 to block further questions;
            // for example, a count of 1 becomes 2 here and the next question is refused.
            activity.chatManager.setQuestionCount(activity.chatContact.getFeelingUser().getUserId(), cnt);
        } else {
            DialogUtil.showToast("你的网络不给力啊~");
        }
    }
}
