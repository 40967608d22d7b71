/*
 * Ends an UploadAvatarFileTask: after the user save succeeds it shows the local file in the header
 * and dismisses the "photo_edit_dialog" fragment if present; the progress dialog closes in all
 * cases.
 */
package com.dorbeza.ui;

import android.net.Uri;
import android.support.v4.app.DialogFragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.dorbeza.util.DialogUtil;

class UploadFileSaveCallback extends SaveCallback {

    final UploadAvatarFileTask task;

    UploadFileSaveCallback(UploadAvatarFileTask task) {
        this.task = task;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            // The header shows the picture from its local path, not from the uploaded file, so
            // nothing has to be downloaded again.
            task.activity.mHeaderView.setImageURI(Uri.parse(task.avatarPath));
            DialogFragment photo_edit = (DialogFragment)
                    task.activity.getSupportFragmentManager().findFragmentByTag("photo_edit_dialog");
            if (photo_edit != null) {
                photo_edit.dismiss();
            }
        } else {
            DialogUtil.showToast("上传图片失败");
        }
        DialogUtil.dismissSafely(task.dialog);
    }
}
