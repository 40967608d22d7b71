/*
 * Glide target that, once a bitmap finishes loading, stores it in the activity's qrCodeBitmap
 * field; nothing else happens on load.
 */
package com.dorbeza.ui.facepp;

import android.graphics.Bitmap;

class FaceBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final GenerateFaceActivity activity;

    FaceBitmapTarget(GenerateFaceActivity generateFaceActivity) {
        this.activity = generateFaceActivity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
        this.activity.qrCodeBitmap = bitmap;
    }
}
