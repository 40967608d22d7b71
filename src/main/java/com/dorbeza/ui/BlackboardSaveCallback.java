package com.dorbeza.ui;

import android.widget.Toast;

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
        // Closes the progress dialog whether the save succeeded or failed. An error is shown
        // to the user.
        DialogUtil.dismissSafely(activity.progressDialog);
        if (e != null) {
            Toast.makeText(activity, "保存失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
