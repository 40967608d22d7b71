package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;

/**
 * A verified code creates the account with the phone as user name and the password typed in; a
 * wrong code (603) is told apart from other failures.
 */
class RegisterVerifyCallback extends AVMobilePhoneVerifyCallback {
    final RegisterActivity activity;

    RegisterVerifyCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            DialogUtil.showToast(R.string.verifySucceed);
            String phone = activity.phoneEdit.getText().toString();
            AVUser user = new AVUser();
            user.setUsername(phone);
            user.setMobilePhoneNumber(phone);
            user.setPassword(activity.passwordEdit.getText().toString());
            user.put("status", 0);
            user.signUpInBackground(new RegisterSignUpCallback(activity));
        } else if (e.getCode() == 603) {
            DialogUtil.showToast(R.string.verifyFailed_3_2);
        } else {
            DialogUtil.showToast(R.string.verifyFailed_5);
        }
    }
}
