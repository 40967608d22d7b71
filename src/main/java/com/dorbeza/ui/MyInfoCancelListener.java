/*
 * Dialog button handler that cancels the dialog, so a cancel listener set on it runs as well as
 * the dismissal.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class MyInfoCancelListener implements DialogInterface.OnClickListener {

    final MyInfoActivity activity;

    MyInfoCancelListener(final MyInfoActivity myInfoActivity) {
        this.activity = myInfoActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
