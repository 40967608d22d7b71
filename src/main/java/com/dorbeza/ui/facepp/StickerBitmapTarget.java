/*
 * Glide target run when one sticker image finishes loading. It gets a base bitmap for the sticker
 * from transformFace, tints it by the activity's current progress, merges it with the loaded
 * sticker, wraps these in a FaceLayer through createSticker and adds the layer's view to the face
 * layout.
 */
package com.dorbeza.ui.facepp;

import android.graphics.Bitmap;

import com.dorbeza.model.facepp.FeelingFaceTempletBean.LayoutBean.LayoutStructureBean.StickersBean;

class StickerBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final GenerateFaceActivity activity;
    final StickersBean sticker;

    StickerBitmapTarget(GenerateFaceActivity generateFaceActivity, StickersBean stickersBean) {
        this.activity = generateFaceActivity;
        this.sticker = stickersBean;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
        Bitmap baseBitmap = this.activity.transformFace(this.sticker);
        // Reading the shared progress value lets a sticker that loads after a drag match the
        // layers already shown.
        Bitmap adjustedBitmap = this.activity.adjustHue(baseBitmap, this.activity.progress);
        Bitmap mergeFace = GenerateFaceActivity.mergeFace(bitmap, this.sticker, adjustedBitmap);
        FaceLayer faceLayer = this.activity.createSticker(bitmap, this.sticker, adjustedBitmap, mergeFace, baseBitmap);
        this.activity.mFaceLayout.addView(faceLayer.getImageView());
    }
}
