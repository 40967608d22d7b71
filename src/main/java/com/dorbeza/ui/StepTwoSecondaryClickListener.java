/*
 * Click handler that calls scanSavedPhoto on RegisterStepTwoActivity and keeps no state other than
 * that activity reference.
 */
package com.dorbeza.ui;

import android.view.View;

class StepTwoSecondaryClickListener implements View.OnClickListener {
    final RegisterStepTwoActivity activity;

    StepTwoSecondaryClickListener(RegisterStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.scanSavedPhoto();
    }
}
