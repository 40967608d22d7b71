/*
 * Turns a pick in a list dialog into an image request on the registration activity. Indexes other
 * than 0 and 1 match no case and do nothing.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class RegisterStepTwoBirthDialogClick implements DialogInterface.OnClickListener {
    final RegisterStepTwoActivity activity;

    RegisterStepTwoBirthDialogClick(RegisterStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        switch (i) {
            // Item 0 starts camera capture with request code 1024, and item 1 opens the photo
            // chooser with request code 1990.
            case 0:
                activity.startCameraCapture(1024);
                break;
            case 1:
                activity.startPhotoChooser(1990);
                break;
        }
    }
}
