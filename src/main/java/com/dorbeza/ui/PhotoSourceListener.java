/*
 * Item handler for the photo source dialog: index 0 starts a camera capture with request code
 * 1028, index 1 starts a photo chooser with 1990, and other items do nothing.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class PhotoSourceListener implements DialogInterface.OnClickListener {

    final MainPageActivity activity;

    PhotoSourceListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.startCameraCapture(1028);
                break;
            case 1:
                activity.startPhotoChooser(1990);
                break;
            default:
                break;
        }
    }
}
