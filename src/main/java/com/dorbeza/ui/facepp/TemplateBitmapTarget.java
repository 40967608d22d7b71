package com.dorbeza.ui.facepp;

import android.graphics.Bitmap;

import com.dorbeza.model.facepp.FeelingFaceTempletBean;

class TemplateBitmapTarget extends com.bumptech.glide.g.b.g<Bitmap> {
    final GenerateFaceActivity activity;
    final FeelingFaceTempletBean template;

    TemplateBitmapTarget(GenerateFaceActivity generateFaceActivity, FeelingFaceTempletBean feelingFaceTempletBean) {
        this.activity = generateFaceActivity;
        this.template = feelingFaceTempletBean;
    }

    /**
     * faceBitmap is stored before the stickers are handed on, so it is already set when they are
     * processed.
     */
    @Override
    public void a(Bitmap bitmap, com.bumptech.glide.g.a.c_2 animation) {
        this.activity.faceBitmap = bitmap;
        GenerateFaceActivity.access$3700(this.activity, this.template.getLayout().getLayoutStructure().getStickers());
    }
}
