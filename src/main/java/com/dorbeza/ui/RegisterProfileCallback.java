/*
 * Receives a cloud function's result and starts ProfileSaveTask with it as the nickname. On error
 * it closes the progress dialog and shows a save-failed toast.
 */
package com.dorbeza.ui;

import android.app.ProgressDialog;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;

class RegisterProfileCallback extends FunctionCallback<Object> {
    final RegisterStepThreeActivity activity;
    final ProgressDialog progressDialog;

    RegisterProfileCallback(RegisterStepThreeActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void done(Object result, AVException e) {
        if (e == null) {
            // The result is cast to String, so the function must return a string or the cast
            // throws.
            String name = (String) result;
            new ProfileSaveTask(this, name).execute();
        } else {
            progressDialog.dismiss();
            DialogUtil.showToast(R.string.saveFail);
        }
    }
}
