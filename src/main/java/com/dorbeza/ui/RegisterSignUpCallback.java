package com.dorbeza.ui;

import android.content.Intent;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SignUpCallback;
import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;

/**
 * Once the account exists the profile step opens as request 1; its RESULT_OK closes the register
 * screen too (RegisterActivity.onActivityResult).
 */
class RegisterSignUpCallback extends SignUpCallback {
    final RegisterActivity activity;

    RegisterSignUpCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            activity.startActivityForResult(new Intent(activity, RegisterStepTwoActivity.class), 1);
        } else {
            DialogUtil.showToast(R.string.verifyFailed_6);
        }
    }
}
