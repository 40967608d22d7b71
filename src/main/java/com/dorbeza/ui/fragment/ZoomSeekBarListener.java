/*
 * Seek-bar listener for the blur level. Only when the user lets go does it recycle the previous
 * result and re-blur the unchanged source bitmap. The new result is shown in the clip view.
 */
package com.dorbeza.ui.fragment;

import android.widget.SeekBar;

import com.dorbeza.util.ImageUtils2;

class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PhotoEditFragment fragment;

    ZoomSeekBarListener(PhotoEditFragment photoEditFragment) {
        this.fragment = photoEditFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // resultBitmap must be non-null when the drag ends, because it is recycled before being
        // replaced.
        fragment.resultBitmap.recycle();
        fragment.blurLevel = seekBar.getProgress();
        // The radius is the progress plus 10. Example: progress 5 stores blurLevel 5 and blurs
        // with radius 15, and progress 0 still blurs with radius 10.
        fragment.resultBitmap = ImageUtils2.blur(fragment.sourceBitmap, fragment.blurLevel + 10);
        fragment.clipLayout.setmZoomImageView(fragment.resultBitmap);
    }
}
