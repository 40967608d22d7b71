/*
 * Click handler that calls createPhotoFile on RegisterStepTwoActivity and keeps no state besides
 * that activity.
 */
package com.dorbeza.ui;

import android.view.View;

class StepTwoClickListener implements View.OnClickListener {
    final RegisterStepTwoActivity activity;

    StepTwoClickListener(RegisterStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createPhotoFile();
    }
}
