package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.dorbeza.util.DialogUtil;

class BlackboardSaveCallback extends SaveCallback {
    final BlackBoardActivity activity;
    BlackboardSaveCallback(BlackBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVException e) {
        // Closes the progress dialog whether the save succeeded or failed. The error is not
        // reported.
        DialogUtil.dismissSafely(activity.progressDialog);
    }
}
