/*
 * Main-thread handler that closes the progress dialog for every message and, when the message
 * carries an object, opens the photo edit dialog with its string form as the path and 1.
 */
package com.dorbeza.ui;

import android.os.Handler;
import android.os.Message;

class MyInfoHandler extends Handler {
    final MyInfoActivity activity;

    MyInfoHandler(final MyInfoActivity myInfoActivity) {
        super();
        this.activity = myInfoActivity;
    }

    @Override
    public void handleMessage(final Message msg) {
        activity.progressDialog.dismiss();
        if (msg.obj != null) {
            String path = msg.obj.toString();
            activity.showPhotoEditDialog(path, 1);
        }
    }

}
