package com.dorbeza.ui;

import android.os.Handler;
import android.os.Message;

import com.dorbeza.util.DialogUtil;

/**
 * Handles the scan-finished message. The message's content is never read.
 */
class PhotoChooseHandler extends Handler {
    final PhotoChooseActivity activity;

    PhotoChooseHandler(PhotoChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Scanning is done, dismiss the progress dialog
        DialogUtil.dismissSafely(activity.progressDialog);
        // Show photos in the grid view
        activity.showPhotos();
        // Set up the directory popup
        activity.showDirPopup();
    }
}
