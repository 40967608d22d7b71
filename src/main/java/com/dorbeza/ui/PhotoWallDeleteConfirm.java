/*
 * Positive-button listener for the delete dialog. It shows the progress dialog and fetches the
 * PhotoWall object whose id matches the photo at the remembered position, continuing in
 * PhotoWallDeleteFetch.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

class PhotoWallDeleteConfirm implements DialogInterface.OnClickListener {
    final PhotoWallItemLongClick parent;

    final int position;

    PhotoWallDeleteConfirm(PhotoWallItemLongClick parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog stays up until the fetch or delete callback dismisses it.
        parent.activity.progressDialog.show();

        // Find the corresponding AVObject and delete it.
        AVQuery<AVObject> query = new AVQuery<AVObject>("PhotoWall");
        query.getInBackground(parent.activity.photos.get(position).objectId,
                new PhotoWallDeleteFetch(this));
    }
}
