/*
 * Keeps the activity's hue amount in step with a seek bar and recolours every face layer once the
 * user lets go. While dragging, only the shared progress field is updated; the costly rebuild
 * waits for the touch to end.
 */
package com.dorbeza.ui.facepp;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import java.util.Iterator;

class FaceAdjustSeekListener implements SeekBar.OnSeekBarChangeListener {
    final GenerateFaceActivity activity;

    FaceAdjustSeekListener(GenerateFaceActivity mineActivity) {
        this.activity = mineActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // The stored value is the bar position shifted by progressScale, so position 0 gives
        // progressScale itself.
        this.activity.progress = GenerateFaceActivity.progressScale + i;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Each layer starts from its stored base bitmap rather than its last result, then is
        // merged with its mask and sticker and shown.
        Iterator it = this.activity.stickerItems.iterator();
        while (it.hasNext()) {
            FaceLayer faceLayer = (FaceLayer) it.next();
            Bitmap adjustedBitmap = this.activity.adjustHue(faceLayer.getBaseBitmap(), this.activity.progress);
            Bitmap mergeFace = GenerateFaceActivity.mergeFace(faceLayer.getMaskBitmap(), faceLayer.getSticker(), adjustedBitmap);
            faceLayer.setResultBitmap(mergeFace);
            faceLayer.getImageView().setImageBitmap(mergeFace);
        }
    }
}
