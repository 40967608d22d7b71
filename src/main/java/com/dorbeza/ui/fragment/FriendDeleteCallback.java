/*
 * Deletes the local conversation whenever the cloud call succeeds, even if the fragment is
 * detached, and shows a toast or refreshes the list only while the fragment is added.
 */
package com.dorbeza.ui.fragment;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.model.ChatComplex;

/**
 * Result of the deleteFriend cloud function: the conversation and its messages leave the local
 * store and the list.
 */
class FriendDeleteCallback extends FunctionCallback<Object> {

    final MessageFragment fragment;
    final String userId;

    FriendDeleteCallback(MessageFragment fragment, ChatComplex chat, String userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void done(Object result, AVException e) {
        if (e == null) {
            // This runs before the isAdded check, so the local store matches the server even if
            // the fragment has already left its activity.
            fragment.chatManager.deleteConversation(fragment.currentUser.getObjectId(), userId);
            if (fragment.isAdded()) {
                fragment.refreshConversations();
                Toast.makeText(FeelingApplication.getAppContext(), "删除好友成功", Toast.LENGTH_SHORT).show();
            }
        } else if (fragment.isAdded()) {
            Toast.makeText(FeelingApplication.getAppContext(), "删除好友失败", Toast.LENGTH_SHORT).show();
        }
    }
}
