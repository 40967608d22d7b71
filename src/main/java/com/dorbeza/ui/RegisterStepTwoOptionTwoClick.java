/*
 * Passes the activity's femaleView to setMaleChoice, then sets gender to "yes", the same string
 * the first option writes.
 */
package com.dorbeza.ui;

import android.view.View;

class RegisterStepTwoOptionTwoClick implements View.OnClickListener {
    final RegisterStepTwoActivity activity;

    RegisterStepTwoOptionTwoClick(RegisterStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setMaleChoice(activity.femaleView);
        activity.gender = "yes";
    }
}
