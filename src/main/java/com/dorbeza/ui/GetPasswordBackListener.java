package com.dorbeza.ui;

import android.app.Activity;
import android.view.View;

/**
 * Back in the title bar of the password and register screens: closes the screen.
 */
class GetPasswordBackListener implements View.OnClickListener {
    final Activity activity;

    GetPasswordBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
