package com.dorbeza.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;

/**
 * Result of getChatListExtend: the server's conversations are merged into the local store in
 * the background, then the list is refreshed. On failure the locally stored list stays.
 */
class ChatListCallback extends FunctionCallback<Object> {

    final MessageFragment fragment;

    ChatListCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(Object result, AVException e) {
        if (e == null) {
            new ChatListLoadTask(this, result).execute();
        }
    }
}
