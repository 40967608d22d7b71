/*
 * Main-thread handler for RegisterStepTwoActivity. Any message closes the progress dialog, and a
 * message carrying an object also opens the photo-edit dialog titled by it, passing 1.
 */
package com.dorbeza.ui;

import android.os.Handler;
import android.os.Message;

import com.dorbeza.util.DialogUtil;

class RegisterStepTwoHandler extends Handler {
    final RegisterStepTwoActivity activity;

    RegisterStepTwoHandler(RegisterStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DialogUtil.dismissSafely(activity.progressDialog);
        if (msg.obj != null) {
            String title = msg.obj.toString();
            activity.showPhotoEditDialog(title, 1);
        }
    }
}
