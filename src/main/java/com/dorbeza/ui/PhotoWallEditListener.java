/*
 * Receives the bitmap cropped in PhotoEditFragment and passes it unchanged to
 * PhotoWallActivity.uploadBitmap.
 */
package com.dorbeza.ui;

import android.graphics.Bitmap;

import com.dorbeza.ui.fragment.PhotoEditFragment;

class PhotoWallEditListener implements PhotoEditFragment.ClipResultListener {
    final PhotoWallActivity activity;

    PhotoWallEditListener(PhotoWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClipped(Bitmap bitmap) {
        activity.uploadBitmap(bitmap);
    }
}
