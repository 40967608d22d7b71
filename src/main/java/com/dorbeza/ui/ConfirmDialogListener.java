/*
 * Dialog item handler that starts a camera capture on RegisterStepThreeActivity when the first
 * item is chosen.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final RegisterStepThreeActivity activity;

    ConfirmDialogListener(RegisterStepThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only index 0 acts, and any other index is ignored.
        switch (which) {
            case 0:
                activity.startCameraCapture(1024);
                break;
        }
    }
}
