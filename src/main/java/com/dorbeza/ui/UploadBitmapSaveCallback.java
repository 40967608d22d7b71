/*
 * Ends an UploadBitmapTask: on a successful user save it shows the bitmap in the header and clears
 * the cached "myPhoto" entry; the progress dialog closes either way.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.PrefsHelper;

class UploadBitmapSaveCallback extends SaveCallback {

    final UploadBitmapTask task;

    UploadBitmapSaveCallback(UploadBitmapTask uploadBitmapTask) {
        task = uploadBitmapTask;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            task.activity.mHeaderView.setImageBitmap(task.bitmap);
            // The same key UserDataCallback writes, for example "myPhotoabc" for user id "abc",
            // here set to an empty string.
            PrefsHelper.putString2(task.activity, "myPhoto" + task.activity.currentUser.getObjectId(), "");
        } else {
            DialogUtil.showToast("上传图片失败");
        }
        DialogUtil.dismissSafely(task.dialog);
    }
}
