/*
 * Handles the save of step-two profile data. On success it starts the updateAutoNickname and
 * registerStep2 cloud calls. It then either waits for registerStep2 through
 * RegisterCompleteCallback, when no stored credentials exist, or logs in with them through
 * LoginAfterSaveCallback. On failure it shows a toast.
 */
package com.dorbeza.ui;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;

class ProfileUpdateCallback extends SaveCallback {
    final RegisterStepTwoActivity activity;
    final ProgressDialog progressDialog;

    ProfileUpdateCallback(RegisterStepTwoActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            CloudHelper.callCloudFunctionInBackground("updateAutoNickname", null, null);
            // Credentials count as missing when the user is null or either field is empty; for
            // example, an empty password takes the RegisterCompleteCallback path.
            if (activity.user == null || TextUtils.isEmpty(activity.user.getUsername()) || TextUtils.isEmpty(activity
                    .user.getPassword())) {
                CloudHelper.callCloudFunctionInBackground("registerStep2", null, new RegisterCompleteCallback(this));
            } else {
                CloudHelper.callCloudFunctionInBackground("registerStep2", null, null);
                AVUser.loginByMobilePhoneNumberInBackground(activity.user.getUsername(), activity.user.getPassword(),
                        new LoginAfterSaveCallback(this));
            }
        } else {
            DialogUtil.showToast("保存失败");
        }
        // The dialog closes at once on every path, before any background call returns.
        DialogUtil.dismissSafely(progressDialog);
    }
}
