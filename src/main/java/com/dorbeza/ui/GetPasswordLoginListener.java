package com.dorbeza.ui;

import android.view.View;

/**
 * The reset button: checks the form and resets the password by the SMS code.
 */
class GetPasswordLoginListener implements View.OnClickListener {
    final GetPasswordActivity activity;

    GetPasswordLoginListener(GetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
