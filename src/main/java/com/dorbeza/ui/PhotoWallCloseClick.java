/*
 * Close button listener for the photo wall that finishes the activity, with nothing saved or
 * cleared first.
 */
package com.dorbeza.ui;

import android.view.View;

class PhotoWallCloseClick implements View.OnClickListener {
    final PhotoWallActivity activity;

    PhotoWallCloseClick(PhotoWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
