/*
 * Handles the result of the cloud function that checks the SMS code. On success it shows a toast,
 * enables the next-step button in green and starts sign-up. On failure it shows a message and
 * closes the progress dialog.
 */
package com.dorbeza.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;

class SetVerifyCodeVerifyCallback extends FunctionCallback {
    final SetVerifyCodeFragment fragment;

    SetVerifyCodeVerifyCallback(SetVerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(Object obj, AVException e) {
        // The result is cast to Boolean, but only the exception decides which branch runs.
        handleVerifyResult((Boolean) obj, e);
    }

    public void handleVerifyResult(Boolean result, AVException e) {
        if (e == null) {
            DialogUtil.showToast(R.string.verifySucceed);
            this.fragment.mNextStepView.setEnabled(true);
            this.fragment.mNextStepView.setBackgroundResource(R.drawable.green_btn_selector);
            // This path leaves the progress dialog open; it is closed here only on failure.
            this.fragment.signUp();
        } else {
            // 603 also marks the code field with the error text; any other code gets only the
            // verifyFailed_5 toast.
            if (e.getCode() == 603) {
                DialogUtil.showToast(R.string.verifyFailed_3_2);
                this.fragment.mCodeInputView.setError(this.fragment.getString(R.string.verifyFailed_3_2));
            } else {
                DialogUtil.showToast(R.string.verifyFailed_5);
            }
            DialogUtil.dismissSafely(this.fragment.progressDialog);
        }
    }
}
