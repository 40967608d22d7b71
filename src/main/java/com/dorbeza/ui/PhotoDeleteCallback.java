/*
 * Last step of deleting a wall photo, after PhotoFetchCallback has loaded the record and asked for
 * its deletion. It closes the loading dialog first. On success it drops the photo at the
 * remembered index, resizes the wall and rebuilds the adapter. On failure it shows a toast.
 */
package com.dorbeza.ui;

import android.widget.LinearLayout;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.DeleteCallback;
import com.dorbeza.R;
import com.dorbeza.ui.adapter.PhotoWallAdapter;
import com.dorbeza.util.DialogUtil;

class PhotoDeleteCallback extends DeleteCallback {
    final PhotoFetchCallback parent;
    PhotoDeleteCallback(PhotoFetchCallback parent) {
        this.parent = parent;
    }

    @Override
    public void done(AVException e) {
        parent.parent.activity.loadingDialog.dismiss();
        if (e == null) {
            // Both lists are removed at the same index because they are kept in parallel, entry
            // for entry.
            parent.parent.activity.photoList.remove(parent.parent.index);
            parent.parent.activity.photoNames.remove(parent.parent.index);
            // Five or more remaining photos fix the wall at 425 pixels high; fewer let it wrap its
            // content.
            if (parent.parent.activity.photoList.size() >= 5) {
                parent.parent.activity.photoWall.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 425));
            } else if (parent.parent.activity.photoList.size() < 5) {
                parent.parent.activity.photoWall.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // A new adapter is built over photoNames rather than the old one being notified.
            parent.parent.activity.photoAdapter = new PhotoWallAdapter(parent.parent.activity.photoNames, true, 0);
            parent.parent.activity.photoWall.setAdapter(parent.parent.activity.photoAdapter);
        } else {
            DialogUtil.showToast(R.string.photo_delete_fail);
        }
    }
}
