package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

/**
 * Save callback that closes the progress dialog. The error is ignored.
 */
class MyInfoDismissCallback extends SaveCallback {

    final MyInfoActivity activity;

    MyInfoDismissCallback(final MyInfoActivity myInfoActivity) {
        super();
        this.activity = myInfoActivity;
    }

    @Override
    public void done(final AVException e) {
        // Skips the dialog when the activity is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
    }
}
