/*
 * Click handler holding only its RegisterStepThreeActivity; each click makes a new submit call
 * directly.
 */
package com.dorbeza.ui;

import android.view.View;

/**
 * Click submits the student card (RegisterStepThreeActivity.submit).
 */
class UploadClickListener implements View.OnClickListener {
    final RegisterStepThreeActivity activity;

    UploadClickListener(RegisterStepThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
