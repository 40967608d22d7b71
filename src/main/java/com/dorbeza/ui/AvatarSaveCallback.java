/*
 * Handles the result of saving the current user's avatar: on success it shows the new bitmap, and
 * in both cases it dismisses the progress dialog and toasts the outcome.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.dorbeza.util.DialogUtil;

class AvatarSaveCallback extends SaveCallback {

    final AvatarUploadTask task;

    AvatarSaveCallback(final AvatarUploadTask avatarUploadTask) {
        super();
        this.task = avatarUploadTask;
    }

    @Override
    public void done(final AVException e) {
        if (e == null) {
            task.activity.avatarView.setImageBitmap(task.bitmap);
            task.progressDialog.dismiss();
            DialogUtil.showToast("修改头像成功");

            // When the activity was opened with the verifyAvatar extra set to true, it closes
            // after the save, whether the save succeeded or failed.
            if (task.activity.getIntent().getBooleanExtra("verifyAvatar", false)) {
                task.activity.finish();
            }

        } else {
            task.progressDialog.dismiss();
            DialogUtil.showToast("修改头像失败");

            if (task.activity.getIntent().getBooleanExtra("verifyAvatar", false)) {
                task.activity.finish();
            }
        }
    }
}
