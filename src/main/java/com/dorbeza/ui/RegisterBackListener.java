package com.dorbeza.ui;

import android.app.Activity;
import android.view.View;

/**
 * Back in the title bar of the register and password screens: closes the screen.
 */
class RegisterBackListener implements View.OnClickListener {
    final Activity activity;

    RegisterBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
