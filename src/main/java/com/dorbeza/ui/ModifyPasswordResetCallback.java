/*
 * Gives the modify-password screen the same handling: dismiss the dialog, show a toast, close on
 * success.
 */
package com.dorbeza.ui;

class ModifyPasswordResetCallback extends GetPasswordResetCallback {

    ModifyPasswordResetCallback(ModifyPasswordActivity activity) {
        super(activity, activity.progressDialog);
    }
}
