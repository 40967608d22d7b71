/*
 * Reports the outcome of a background save on MyInfoActivity's screen.
 */
package com.dorbeza.ui;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

/**
 * Save callback that closes the progress dialog, and says when the save failed.
 */
class MyInfoDismissCallback extends SaveCallback {

    final MyInfoActivity activity;

    MyInfoDismissCallback(final MyInfoActivity myInfoActivity) {
        super();
        this.activity = myInfoActivity;
    }

    @Override
    public void done(final AVException e) {
        // Returns early when the activity is finishing, so no toast is shown and the dialog is not
        // touched on a screen being torn down.
        if (activity.isFinishing()) {
            return;
        }
        if (e != null) {
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        }
        // The dialog closes after both success and failure.
        activity.progressDialog.dismiss();
    }
}
