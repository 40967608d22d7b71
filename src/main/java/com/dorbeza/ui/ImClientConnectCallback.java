/*
 * Callback for opening the chat client after login. An error is only printed, and success does
 * nothing further, so the login flow never waits on it.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

class ImClientConnectCallback extends AVIMClientCallback {
    final LoginAfterRegisterCallback loginCallback;

    ImClientConnectCallback(LoginAfterRegisterCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void done(AVIMClient avimClient, AVIMException e) {
        if (e != null) {
            e.printStackTrace();
        }
    }
}
