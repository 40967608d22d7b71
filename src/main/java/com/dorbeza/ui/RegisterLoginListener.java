package com.dorbeza.ui;

import android.view.View;

/**
 * The register button: checks the form and verifies the SMS code.
 */
class RegisterLoginListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterLoginListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
