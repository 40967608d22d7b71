/*
 * Holds what belongs to one sticker placed on the face: its parameters, mask image, base bitmap,
 * merged result and the ImageView that shows it. The activity builds a layer when a sticker image
 * loads, and the seek-bar listener reads base, mask and sticker back to rebuild the result on each
 * hue change. Fields are package-visible, so same-package code can reach them without the
 * accessors.
 */
package com.dorbeza.ui.facepp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dorbeza.model.facepp.FeelingFaceTempletBean.LayoutBean.LayoutStructureBean.StickersBean;

public class FaceLayer {

    /**
     * Source the hue is re-applied to each time the seek bar is released.
     */
    Bitmap baseBitmap;
    String label;
    String path;
    Bitmap overlayBitmap;
    //贴纸图
    Bitmap maskBitmap;
    //结果图
    Bitmap resultBitmap;
    //贴纸参数
    StickersBean sticker;
    ImageView imageView;

    public Bitmap getBaseBitmap() {
        return this.baseBitmap;
    }

    public void setBaseBitmap(Bitmap bitmap) {
        this.baseBitmap = bitmap;
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public StickersBean getSticker() {
        return this.sticker;
    }

    public void setSticker(StickersBean stickersBean) {
        this.sticker = stickersBean;
    }


    public void setLabel(String str) {
        this.label = str;
    }

    public void setPath(String str) {
        this.path = str;
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        this.overlayBitmap = bitmap;
    }

    public Bitmap getMaskBitmap() {
        return this.maskBitmap;
    }

    public void setMaskBitmap(Bitmap bitmap) {
        this.maskBitmap = bitmap;
    }

    public Bitmap getResultBitmap() {
        return this.resultBitmap;
    }

    public void setResultBitmap(Bitmap bitmap) {
        this.resultBitmap = bitmap;
    }
}
