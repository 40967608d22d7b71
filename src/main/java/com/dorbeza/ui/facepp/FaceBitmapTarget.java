package com.dorbeza.ui.facepp;

import android.graphics.Bitmap;

class FaceBitmapTarget extends com.bumptech.glide.g.b.g<Bitmap> {
    final GenerateFaceActivity activity;

    FaceBitmapTarget(GenerateFaceActivity generateFaceActivity) {
        this.activity = generateFaceActivity;
    }

    /**
     * Only stores the loaded bitmap in qrCodeBitmap; nothing else is triggered.
     */
    @Override
    public void a(Bitmap bitmap, com.bumptech.glide.g.a.c_2 animation) {
        this.activity.qrCodeBitmap = bitmap;
    }
}
