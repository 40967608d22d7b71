package com.dorbeza.ui;

import android.graphics.drawable.Drawable;

import com.dorbeza.R;

/**
 * Shows the loaded background image, or the default background when loading fails.
 */
class BackgroundImageCallback implements com.a.a.a.h.d_2 {

    Drawable placeholder;
    final UserDataCallback parent;

    BackgroundImageCallback(UserDataCallback userDataCallback) {
        parent = userDataCallback;
        // Resolved once here and reused by both callbacks.
        placeholder = parent.activity
                .getResources().getDrawable(R.drawable.bg_main_page);
    }

    @Override
    public void a(com.a.a.x error) {
        parent.activity.mHeaderView.setImageDrawable(placeholder);
    }

    @Override
    public void a(com.a.a.a.h.c_2 response, boolean isImmediate) {
        // A null b() also falls back to the default background.
        if (response.b() != null) {
            parent.activity.mHeaderView.setImageBitmap(response.b());
        } else {
            parent.activity.mHeaderView.setImageDrawable(placeholder);
        }
    }
}
