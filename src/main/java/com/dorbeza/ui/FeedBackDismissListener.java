/*
 * Dialog button handler for the feedback screen that only dismisses its dialog.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class FeedBackDismissListener implements DialogInterface.OnClickListener {
    final FeedBackActivity activity;

    FeedBackDismissListener(FeedBackActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
