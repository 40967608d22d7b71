/*
 * Negative-button listener for the delete dialog that only dismisses it, leaving photos untouched.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class PhotoWallDeleteCancel implements DialogInterface.OnClickListener {
    final PhotoWallItemLongClick parent;

    PhotoWallDeleteCancel(PhotoWallItemLongClick parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
