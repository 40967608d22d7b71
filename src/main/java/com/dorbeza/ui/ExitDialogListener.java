/*
 * Dialog button handler that, for any button pressed, asks RegisterStepTwoActivity to show its
 * re-login dialog.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final RegisterStepTwoActivity activity;

    ExitDialogListener(RegisterStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showReLoginDialog();
    }
}
