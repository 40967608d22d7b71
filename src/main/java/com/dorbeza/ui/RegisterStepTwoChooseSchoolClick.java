/*
 * Opens ChooseSchoolActivity from the registration step with the "register" extra set to true,
 * under request code 2, so the pick comes back through the activity's result callback.
 */
package com.dorbeza.ui;

import android.content.Intent;
import android.view.View;

class RegisterStepTwoChooseSchoolClick implements View.OnClickListener {
    final RegisterStepTwoActivity activity;

    RegisterStepTwoChooseSchoolClick(RegisterStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChooseSchoolActivity.class);
        intent.putExtra("register", true);
        activity.startActivityForResult(intent, 2);
    }
}
