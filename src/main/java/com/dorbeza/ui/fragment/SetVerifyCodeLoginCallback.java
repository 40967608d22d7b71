/*
 * Completion handler for logging in with an SMS code. On success the register flow moves to its
 * next step. On failure it shows a toast chosen by the error code and reports the error, with the
 * phone number, to crash reporting. The progress dialog is closed in both cases.
 */
package com.dorbeza.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.ui.RegisterAndSetPwdActivity;
import com.dorbeza.util.DialogUtil;
import com.tencent.bugly.crashreport.CrashReport;

class SetVerifyCodeLoginCallback extends LogInCallback<AVUser> {
    final SetVerifyCodeFragment fragment;

    SetVerifyCodeLoginCallback(SetVerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(AVUser avUser, AVException e) {
        if (e == null) {
            ((RegisterAndSetPwdActivity) this.fragment.getActivity()).nextStep();
        } else {
            // Codes 1, 211 and 603 each get their own message; every other code falls through to
            // the general verifyFailed_3 text.
            switch (e.getCode()) {
                case 1:
                    DialogUtil.showToast(R.string.verifyFailed_4);
                    break;
                case 211:
                    DialogUtil.showToast(R.string.verifyFailed_3_1);
                    break;
                case 603:
                    DialogUtil.showToast(R.string.verifyFailed_3_2);
                    // For 603 the same text is also set as the code field's error, so it stays
                    // beside the input.
                    this.fragment.mCodeInputView.setError(this.fragment.getString(R.string.verifyFailed_3_2));
                    break;
                default:
                    DialogUtil.showToast(R.string.verifyFailed_3);
                    break;
            }
            CrashReport.putUserData(FeelingApplication.getAppContext(), "HttpErrorFrom", "loginWithSMS");
            // The phone number is attached so a report can be matched to the number that failed.
            CrashReport.putUserData(FeelingApplication.getAppContext(), "phoneNumber", this.fragment.phoneNumber);
            CrashReport.postCatchedException(e);
        }
        // Runs after either branch, so the dialog is closed whatever the outcome.
        DialogUtil.dismissSafely(this.fragment.progressDialog);
    }
}
