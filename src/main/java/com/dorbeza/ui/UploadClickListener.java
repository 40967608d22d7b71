package com.dorbeza.ui;

import android.view.View;

/**
 * Click shows the activity's re-login dialog; no upload starts here.
 */
class UploadClickListener implements View.OnClickListener {
    final RegisterStepThreeActivity activity;

    UploadClickListener(RegisterStepThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showReLoginDialog();
    }
}
