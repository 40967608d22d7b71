/*
 * Volley image listener that UserDataCallback hands to ImageManager.load for the profile
 * background photo, writing into the activity's mHeaderView through the parent callback.
 */
package com.dorbeza.ui;

import android.graphics.drawable.Drawable;

import com.dorbeza.R;

/**
 * Shows the loaded background image, or the default background when loading fails.
 */
class BackgroundImageCallback implements com.android.volley.toolbox.ImageLoader.ImageListener {

    /**
     * Resolved once in the constructor, so every error or empty response reuses the same drawable.
     */
    Drawable placeholder;
    final UserDataCallback parent;

    BackgroundImageCallback(UserDataCallback userDataCallback) {
        parent = userDataCallback;
        placeholder = parent.activity
                .getResources().getDrawable(R.drawable.bg_main_page);
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        parent.activity.mHeaderView.setImageDrawable(placeholder);
    }

    @Override
    public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley's ImageLoader first calls onResponse with a null bitmap when the image is not
        // cached, so the placeholder shows until a later call brings the bitmap.
        if (response.getBitmap() != null) {
            parent.activity.mHeaderView.setImageBitmap(response.getBitmap());
        } else {
            parent.activity.mHeaderView.setImageDrawable(placeholder);
        }
    }
}
