/*
 * Callback for opening the chat client from RegisterStepTwoActivity. An error is only printed, and
 * success does nothing, so no screen waits on this result.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

class RegisterImConnectCallback extends AVIMClientCallback {
    final RegisterStepTwoActivity activity;

    RegisterImConnectCallback(RegisterStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVIMClient avimClient, AVIMException e) {
        if (e != null) {
            e.printStackTrace();
        }
    }
}
