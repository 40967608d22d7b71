/*
 * Click handler that closes the screen by finishing RegisterStepThreeActivity and changes no other
 * state.
 */
package com.dorbeza.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final RegisterStepThreeActivity activity;

    CancelClickListener(RegisterStepThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
