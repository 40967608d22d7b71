/*
 * Handles the photo source dialog: item 0 starts a camera capture with 1024, item 1 starts a photo
 * chooser with 1990, and any other item does nothing.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class MyInfoPickerListener implements DialogInterface.OnClickListener {

    final MyInfoActivity activity;

    MyInfoPickerListener(final MyInfoActivity myInfo) {
        this.activity = myInfo;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case 0: {
                activity.startCameraCapture(1024);
                break;
            }
            case 1: {
                activity.startPhotoChooser(1990);
                break;
            }

        }
    }
}
