/*
 * Completion handler for creating an account. On success it stores the fragment's password under a
 * temporary preference key, moves the register flow to its next step and calls the registerStep1
 * cloud function in the background. On failure it shows one general toast and reports the error,
 * with the phone number, to crash reporting.
 */
package com.dorbeza.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SignUpCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.ui.RegisterAndSetPwdActivity;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.PrefsHelper;
import com.tencent.bugly.crashreport.CrashReport;

class SetVerifyCodeSignUpCallback extends SignUpCallback {
    final SetVerifyCodeFragment fragment;

    SetVerifyCodeSignUpCallback(SetVerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            PrefsHelper.putString2(this.fragment.getContext(), "current_account_temp_password", this.fragment.password);
            ((RegisterAndSetPwdActivity) this.fragment.getActivity()).nextStep();
            // Passed null parameters and no callback, so its outcome is neither waited for nor
            // checked.
            CloudHelper.callCloudFunctionInBackground("registerStep1", null, null);
        } else {
            e.getCode();
            // Every failure shares the verifyFailed_6 text.
            DialogUtil.showToast(R.string.verifyFailed_6);
            CrashReport.putUserData(FeelingApplication.getAppContext(), "HttpErrorFrom", "createAccount");
            CrashReport.putUserData(FeelingApplication.getAppContext(), "phoneNumber", this.fragment.phoneNumber);
            CrashReport.postCatchedException(e);
        }
        // Dismissed on both paths.
        DialogUtil.dismissSafely(this.fragment.progressDialog);
    }
}
