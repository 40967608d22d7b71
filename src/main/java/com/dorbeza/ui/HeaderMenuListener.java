/*
 * Item handler for the header menu dialog: choosing the first item, index 0, calls
 * takeCapturedPhotoPath on the activity, and any other item does nothing.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class HeaderMenuListener implements DialogInterface.OnClickListener {

    final MainPageActivity activity;

    HeaderMenuListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.takeCapturedPhotoPath();
                break;
            default:
                break;
        }
    }
}
