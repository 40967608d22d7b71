/*
 * Glide target for the template's face image: the loaded bitmap is stored as the activity's
 * faceBitmap, and only after that assignment are the template's stickers loaded, so sticker
 * loading starts with the face bitmap already set.
 */
package com.dorbeza.ui.facepp;

import android.graphics.Bitmap;

import com.dorbeza.model.facepp.FeelingFaceTempletBean;

class TemplateBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final GenerateFaceActivity activity;
    final FeelingFaceTempletBean template;

    TemplateBitmapTarget(GenerateFaceActivity generateFaceActivity, FeelingFaceTempletBean feelingFaceTempletBean) {
        this.activity = generateFaceActivity;
        this.template = feelingFaceTempletBean;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
        this.activity.faceBitmap = bitmap;
        this.activity.loadStickers(this.template.getLayout().getLayoutStructure().getStickers());
    }
}
