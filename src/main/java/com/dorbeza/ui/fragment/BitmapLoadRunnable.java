/*
 * When run, blurs the edit fragment's source bitmap with radius 20, stores the result in
 * resultBitmap, then sends empty message 0 to the fragment's handler.
 */
package com.dorbeza.ui.fragment;

import com.dorbeza.util.ImageUtils2;

class BitmapLoadRunnable implements Runnable {
    final PhotoEditFragment fragment;

    BitmapLoadRunnable(PhotoEditFragment photoEditFragment) {
        this.fragment = photoEditFragment;
    }

    @Override
    public void run() {
        fragment.resultBitmap = ImageUtils2.blur(fragment.sourceBitmap, 20);
        // The message is sent only after resultBitmap is assigned, so whatever handles it can read
        // the new bitmap.
        fragment.handler.sendEmptyMessage(0);
    }
}
