/*
 * Middle step of photo deletion. Once the PhotoWall record has been fetched it is deleted in the
 * background, and PhotoDeleteCallback finishes the work. A fetch error instead closes the loading
 * dialog and shows the delete-failed message.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;
import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;

class PhotoFetchCallback extends GetCallback<AVObject> {
    final PhotoDeleteDialogListener parent;
    PhotoFetchCallback(PhotoDeleteDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void done(AVObject avObject, AVException e) {
        if (e == null) {
            avObject.deleteInBackground(new PhotoDeleteCallback(this));
        } else {
            parent.activity.loadingDialog.dismiss();
            DialogUtil.showToast(R.string.photo_delete_fail);
        }
    }
}
