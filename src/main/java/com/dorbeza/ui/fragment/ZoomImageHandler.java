/*
 * Handler that, for any message it receives, shows the fragment's resultBitmap in the clip view
 * and makes the edit layout visible.
 */
package com.dorbeza.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ZoomImageHandler extends Handler {
    final PhotoEditFragment fragment;

    ZoomImageHandler(PhotoEditFragment photoEditFragment) {
        this.fragment = photoEditFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.clipLayout.setmZoomImageView(fragment.resultBitmap);
        fragment.editLayout.setVisibility(View.VISIBLE);
    }
}
