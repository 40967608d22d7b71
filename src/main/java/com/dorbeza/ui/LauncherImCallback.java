/*
 * Result callback for opening the instant messaging client at launch. Success needs nothing
 * further. On failure, the stack trace is printed and a toast asks the user to reopen the app; the
 * launcher flow is not stopped here.
 */
package com.dorbeza.ui;

import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.dorbeza.FeelingApplication;

class LauncherImCallback extends AVIMClientCallback {
    final LauncherActivity activity;

    LauncherImCallback(LauncherActivity activity){
        this.activity=activity;
    }

    @Override
    public void done(AVIMClient client, AVIMException e) {
        if (e != null) {
            e.printStackTrace();
            Toast.makeText(FeelingApplication.getAppContext(),
                    "即时通讯初始化失败，请重新打开应用",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
