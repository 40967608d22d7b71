/*
 * Callback for the user fetch started by MainMessageCallback. Success broadcasts REFRESH_STATUS
 * through the main activity; failure sends nothing.
 */
package com.dorbeza.ui;

import android.content.Intent;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;

class MainRefreshStatusCallback extends GetCallback<AVObject>{
    final MainMessageCallback parent;

    MainRefreshStatusCallback(MainMessageCallback parent){
        this.parent=parent;
    }

    @Override
    public void done(AVObject avObject, AVException e) {
        if (e == null) {
            Intent refreshIntent = new Intent("com.dorbeza.REFRESH_STATUS");
            parent.activity.sendBroadcast(refreshIntent);
        }
    }
}
