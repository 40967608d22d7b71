/*
 * Handles the save made by ProfileSaveTask. With stored credentials it logs in through
 * LoginAfterRegisterCallback and calls registerStep3. Without them it shows a toast and opens
 * LoginActivity. A failed save closes the dialog and shows a save-failed toast.
 */
package com.dorbeza.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;

class RegisterSaveCallback extends SaveCallback {
    final ProfileSaveTask profileTask;

    RegisterSaveCallback(ProfileSaveTask profileTask) {
        this.profileTask = profileTask;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            // Credentials are missing when the user is null or the username or password is empty.
            if (profileTask.callback.activity.user == null || TextUtils.isEmpty(profileTask.callback.activity.user
                    .getUsername()) || TextUtils.isEmpty(profileTask.callback.activity.user.getPassword())) {
                // On this path the progress dialog is closed only by ProfileSaveTask's delayed
                // dismissal.
                Toast.makeText(FeelingApplication.getAppContext(), "注册成功，请登录", Toast.LENGTH_SHORT).show();
                Intent data = new Intent(profileTask.callback.activity, LoginActivity.class);
                profileTask.callback.activity.startActivity(data);
                profileTask.callback.activity.finish();
            } else {
                /**
                 * 截至目前为止，第三步提交的所有资料保存成功
                 **/
                AVUser.loginByMobilePhoneNumberInBackground(profileTask.callback.activity.user.getUsername(),
                        profileTask.callback.activity.user.getPassword(), new LoginAfterRegisterCallback(this));
                // registerStep3 is called without waiting for the login, and its result is
                // ignored.
                CloudHelper.callCloudFunctionInBackground("registerStep3", null, null);
                profileTask.callback.progressDialog.dismiss();
            }

        } else {
            profileTask.callback.progressDialog.dismiss();
            DialogUtil.showToast(R.string.saveFail);
        }
    }
}
