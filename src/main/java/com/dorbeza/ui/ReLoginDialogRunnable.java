/*
 * Posted task that shows the login screen's re-login notice as a non-cancelable dialog. It can
 * only be closed with its single positive button, which resets the relogin flag through
 * ReLoginDialogClickListener.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;

import com.dorbeza.R;

class ReLoginDialogRunnable implements Runnable {
    final LoginActivity activity;

    ReLoginDialogRunnable(LoginActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.re_login_title)
                .setMessage(R.string.re_login_message)
                .setPositiveButton(R.string.re_login_positive, new ReLoginDialogClickListener(this))
                .create()
                .show();
    }
}
