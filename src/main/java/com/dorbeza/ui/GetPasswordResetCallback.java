/*
 * Handles the result of a password update. It first closes the progress dialog. On success it
 * shows a toast and finishes the given screen; on failure it shows a toast and leaves the screen
 * open for another try. The second constructor lets other screens pass in their own activity and
 * dialog.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;

/**
 * Result of the password reset by SMS code: the screen closes once the new password is set.
 */
class GetPasswordResetCallback extends UpdatePasswordCallback {
    final Activity activity;
    final ProgressDialog progressDialog;

    GetPasswordResetCallback(GetPasswordActivity activity) {
        // The dialog is read only once, here, so the activity must create it before it builds this
        // callback.
        this(activity, activity.progressDialog);
    }

    GetPasswordResetCallback(Activity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void done(AVException e) {
        // The dialog is dismissed for both outcomes, so a failed update never leaves the spinner
        // showing.
        DialogUtil.dismissSafely(progressDialog);
        if (e == null) {
            DialogUtil.showToast(R.string.add_password_success);
            activity.finish();
        } else {
            DialogUtil.showToast(R.string.verifyFailed_7);
        }
    }
}
