/*
 * Positive button of the re-login dialog. It clears the relogin preference that
 * MainMessageCallback sets when this device is logged out remotely.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

import com.dorbeza.util.PrefsHelper;

class ReLoginDialogClickListener implements DialogInterface.OnClickListener {
    final ReLoginDialogRunnable parent;

    ReLoginDialogClickListener(ReLoginDialogRunnable parent){
        this.parent=parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefsHelper.putBoolean2(parent.activity, "relogin", false);
    }
}
