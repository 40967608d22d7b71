/*
 * Opens ClauseActivity on a click; the register screen is not finished and stays beneath it.
 */
package com.dorbeza.ui;

import android.content.Intent;
import android.view.View;

/**
 * The terms text opens the terms of use.
 */
class RegisterProtocolListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterProtocolListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity itself is the Context for the intent.
        activity.startActivity(new Intent(activity, ClauseActivity.class));
    }
}
