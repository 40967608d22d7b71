/*
 * Volley image listener bound directly to a MainPageActivity; it fills mHeaderView with the loaded
 * bitmap, or with a placeholder drawable fetched once in the constructor.
 */
package com.dorbeza.ui;

import android.graphics.drawable.Drawable;

import com.dorbeza.R;

/**
 * Shows the loaded header image, or the default background when loading fails.
 */
class HeaderImageLoadCallback implements com.android.volley.toolbox.ImageLoader.ImageListener {

    final MainPageActivity activity;
    Drawable placeholder;

    HeaderImageLoadCallback(MainPageActivity mainPageActivity) {
        activity = mainPageActivity;
        placeholder = activity.getResources().getDrawable(R.drawable.bg_main_page);
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.mHeaderView.setImageDrawable(placeholder);
    }

    @Override
    public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
        // A null bitmap, which Volley delivers on the first call for an uncached image, shows the
        // placeholder until the bitmap arrives.
        if (response.getBitmap() != null) {
            activity.mHeaderView.setImageBitmap(response.getBitmap());
        } else {
            activity.mHeaderView.setImageDrawable(placeholder);
        }
    }
}
