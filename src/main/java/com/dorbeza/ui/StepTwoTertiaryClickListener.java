/*
 * Click handler that calls createImageFile on RegisterStepTwoActivity and keeps no state other
 * than that activity reference.
 */
package com.dorbeza.ui;

import android.view.View;

class StepTwoTertiaryClickListener implements View.OnClickListener {
    final RegisterStepTwoActivity activity;

    StepTwoTertiaryClickListener(RegisterStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createImageFile();
    }
}
