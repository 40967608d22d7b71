/*
 * Last step of the photo-wall delete chain: long click, confirm, fetch, then delete. On success it
 * removes the entry at the confirmed position from photos and photoPaths and rebuilds the grid
 * adapter. On failure it shows a toast. Either way it dismisses the progress dialog.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.DeleteCallback;
import com.dorbeza.R;
import com.dorbeza.ui.adapter.PhotoWallAdapter;
import com.dorbeza.util.DialogUtil;

class PhotoWallDeleteCallback extends DeleteCallback {
    final PhotoWallDeleteFetch parent;

    PhotoWallDeleteCallback(PhotoWallDeleteFetch parent) {
        this.parent = parent;
    }

    @Override
    public void done(AVException e) {
        if (null == e) {
            // Delete successfully.
            parent.parent.parent.activity.photos.remove(parent.parent.position);
            parent.parent.parent.activity.photoPaths.remove(parent.parent.position);
            parent.parent.parent.activity.adapter = new PhotoWallAdapter(
                    parent.parent.parent.activity.photoPaths, true, 100);
            parent.parent.parent.activity.photoGrid
                    .setAdapter(parent.parent.parent.activity.adapter);
        } else {
            DialogUtil.showToast(R.string.photo_delete_fail);
        }
        DialogUtil.dismissSafely(parent.parent.parent.activity.progressDialog);
    }
}
