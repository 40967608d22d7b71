/*
 * Ends step two when no automatic login is possible. After registerStep2 succeeds, it opens
 * MainActivity or LoginActivity depending on setupInfo, then finishes the activity.
 */
package com.dorbeza.ui;

import android.content.Intent;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.FeelingApplication;

/**
 * Runs after registerStep2; on error a failure toast is shown and the activity stays open.
 */
class RegisterCompleteCallback extends FunctionCallback<Object> {
    final ProfileUpdateCallback saveCallback;

    RegisterCompleteCallback(ProfileUpdateCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    @Override
    public void done(Object result, AVException e) {
        if (e != null) {
            Toast.makeText(FeelingApplication.getAppContext(), "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // When setupInfo is set the session is kept. Otherwise the user is logged out after
        // LoginActivity is started.
        if (saveCallback.activity.setupInfo) {
            Toast.makeText(FeelingApplication.getAppContext(), "修改成功", Toast.LENGTH_SHORT).show();
            saveCallback.activity.startActivity(new Intent(saveCallback.activity, MainActivity.class));

        } else {
            Toast.makeText(FeelingApplication.getAppContext(), "注册成功，请登录", Toast.LENGTH_SHORT).show();
            saveCallback.activity.startActivity(new Intent(saveCallback.activity, LoginActivity.class));
            AVUser.logOut();
        }
        saveCallback.activity.finish();

    }


}
