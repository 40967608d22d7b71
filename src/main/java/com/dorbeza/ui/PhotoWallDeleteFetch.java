/*
 * Fetch callback in the delete chain. On success it deletes the fetched object in the background,
 * handing the outcome to PhotoWallDeleteCallback. On failure it dismisses the progress dialog and
 * toasts.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;
import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;

class PhotoWallDeleteFetch extends GetCallback<AVObject> {
    final PhotoWallDeleteConfirm parent;

    PhotoWallDeleteFetch(PhotoWallDeleteConfirm parent) {
        this.parent = parent;
    }

    @Override
    public void done(AVObject t, AVException e) {
        if (null == e) {
            // The progress dialog stays open here; the delete callback closes it.
            t.deleteInBackground(new PhotoWallDeleteCallback(this));
        } else {
            DialogUtil.dismissSafely(parent.parent.activity.progressDialog);
            DialogUtil.showToast(R.string.photo_delete_fail);
        }
    }
}
