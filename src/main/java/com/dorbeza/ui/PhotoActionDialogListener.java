/*
 * Handles the choice made in the photo action dialog by list position: item 0 starts camera
 * capture with the argument 1024, item 1 calls createImageFile, and any other position is ignored.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class PhotoActionDialogListener implements DialogInterface.OnClickListener {
    final BlackBoardActivity activity;
    PhotoActionDialogListener(BlackBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.startCameraCapture(1024);
                break;
            case 1:
                activity.createImageFile();
                break;
            default:
                break;
        }
    }
}
