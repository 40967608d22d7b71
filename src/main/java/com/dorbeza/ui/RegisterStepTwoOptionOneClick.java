/*
 * Passes the activity's maleView to setMaleChoice, then sets the activity's gender field to the
 * string "yes".
 */
package com.dorbeza.ui;

import android.view.View;

class RegisterStepTwoOptionOneClick implements View.OnClickListener {
    final RegisterStepTwoActivity activity;

    RegisterStepTwoOptionOneClick(RegisterStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setMaleChoice(activity.maleView);
        activity.gender = "yes";
    }
}
