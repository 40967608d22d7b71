/*
 * Handles the login tried after step-two data was saved. Success hands control to
 * RegisterStepTwoActivity.finishRegistration. Failure shows a login-failed toast and reports the
 * exception to the crash reporter under a tag naming the login call.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;
import com.tencent.bugly.crashreport.CrashReport;

class LoginAfterSaveCallback extends LogInCallback<AVUser> {
    final ProfileUpdateCallback saveCallback;

    LoginAfterSaveCallback(ProfileUpdateCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    @Override
    public void done(AVUser avUser, AVException exception) {
        if (avUser != null) {
						/*
						 * 截至目前为止，第二步提交的所有资料保存成功
						 */
            saveCallback.activity.finishRegistration();
        } else {
            DialogUtil.showToast(R.string.loginFail);
            // The tag is set before posting, so the report carries it.
            CrashReport.putUserData(saveCallback.activity.getApplicationContext(), "HttpError", "loginByMobilePhoneNumberInBackground");
            CrashReport.postCatchedException(exception);
        }


    }
}
