/*
 * Click handler that opens the add-photo dialog on RegisterStepThreeActivity and holds only that
 * activity reference.
 */
package com.dorbeza.ui;

import android.view.View;

class VerifyStepClickListener implements View.OnClickListener {
    final RegisterStepThreeActivity activity;

    VerifyStepClickListener(RegisterStepThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAddPhotoDialog();
    }
}
