package com.dorbeza.ui;

import android.graphics.drawable.Drawable;

import com.dorbeza.R;

/**
 * Shows the loaded header image, or the default background when loading fails.
 */
class HeaderImageLoadCallback implements com.a.a.a.h.d_2 {

    final MainPageActivity activity;
    Drawable placeholder;

    HeaderImageLoadCallback(MainPageActivity mainPageActivity) {
        activity = mainPageActivity;
        // Resolved once here and reused by both callbacks.
        placeholder = activity.getResources().getDrawable(R.drawable.bg_main_page);
    }

    @Override
    public void a(com.a.a.x error) {
        activity.mHeaderView.setImageDrawable(placeholder);
    }

    @Override
    public void a(com.a.a.a.h.c_2 response, boolean isImmediate) {
        // A null b() also gets the default background, so the header is always set.
        if (response.b() != null) {
            activity.mHeaderView.setImageBitmap(response.b());
        } else {
            activity.mHeaderView.setImageDrawable(placeholder);
        }
    }
}
