/*
 * Image-loader listener for the photo fragment. When a bitmap arrives, it is stored as blurBitmap.
 * Then it is either blurred in a BlurBitmapTask, when blurRadius is above 0, or shown directly as
 * clearBitmap with the same view switching that task performs.
 */
package com.dorbeza.ui.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class PhotoLoadListener implements ImageLoader.ImageListener {
    final PhotoFragment fragment;

    PhotoLoadListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley can call back with a null bitmap before the image is ready. That call changes
        // nothing, and a later callback carries the bitmap.
        if (response.getBitmap() != null) {
            fragment.blurBitmap = response.getBitmap();
            if (fragment.blurRadius > 0)
                new BlurBitmapTask(this).execute();
            else {
                fragment.clearBitmap = fragment.blurBitmap;
                // A photoType of 2 uses photoView. Any other value hides photoView and shows
                // avatarView.
                if (fragment.photoType == 2)
                    fragment.photoView.setImageBitmap(fragment.blurBitmap);
                else {
                    fragment.photoView.setVisibility(View.GONE);
                    fragment.avatarView.setImageBitmap(fragment.blurBitmap);
                    fragment.avatarView.setVisibility(View.VISIBLE);
                }
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.container.setVisibility(View.VISIBLE);
            }
        }
    }
}
