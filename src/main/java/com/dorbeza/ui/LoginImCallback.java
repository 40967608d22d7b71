/*
 * Callback for the messaging client opened after login. An error only prints its stack trace and
 * does not change the login flow.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

class LoginImCallback extends AVIMClientCallback{
    final LoginUserQueryCallback parent;

    LoginImCallback(LoginUserQueryCallback parent){
        this.parent=parent;
    }

    @Override
    public void done(AVIMClient client, AVIMException e) {
        if (e != null) {
            e.printStackTrace();
        }
    }
}
