/*
 * Runs when the automatic login after step-three registration returns. On success it links this
 * device's installation to the user, reports the device to a cloud function, opens the chat client
 * and moves to PaperPlaneActivity. On failure it only shows a toast. The activity is reached
 * through the RegisterSaveCallback → ProfileSaveTask → RegisterProfileCallback chain.
 */
package com.dorbeza.ui;

import android.app.Activity;
import android.content.Intent;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.dorbeza.R;
import com.dorbeza.chat.ChatManager2;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;

import java.util.HashMap;
import java.util.Map;

class LoginAfterRegisterCallback extends LogInCallback<AVUser> {
    final RegisterSaveCallback saveCallback;

    LoginAfterRegisterCallback(RegisterSaveCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    @Override
    public void done(AVUser avUser, AVException exception) {
        // 登录成功
        if (avUser != null) {
            // 与Installation表关联
            AVUser currentUser = AVUser.getCurrentUser();
            AVInstallation installation = AVInstallation.getCurrentInstallation();
            installation.getInstallationId();
            // The owner link is saved in the background, and its outcome is not awaited before the
            // steps below.
            installation.put("owner", currentUser);
            installation.saveInBackground();

            // 调用云接口
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("deviceId", installation.getInstallationId());
            map.put("deviceType", "android");
            // A null callback means the cloud call's result is ignored.
            CloudHelper.callCloudFunctionInBackground("feelingLogin", map, null);
            ChatManager2 chatManager = ChatManager2.getInstance();
            chatManager.openClient(currentUser.getObjectId());
            // Only this open reports errors, through ImClientConnectCallback, and that callback
            // only prints them.
            chatManager.openClient(currentUser.getObjectId(), new ImClientConnectCallback(this));
            // CLEAR_TOP removes activities above an existing PaperPlaneActivity, and
            // firstLogin=true travels with the intent.
            Intent intent = new Intent(saveCallback.profileTask.callback.activity, PaperPlaneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("firstLogin", true);
            // RESULT_OK is set before finish, so the activity that launched step three receives
            // it.
            saveCallback.profileTask.callback.activity.setResult(Activity.RESULT_OK);
            saveCallback.profileTask.callback.activity.startActivity(intent);
            saveCallback.profileTask.callback.activity.finish();
        } else {
            DialogUtil.showToast(R.string.loginFail);
        }
    }
}
