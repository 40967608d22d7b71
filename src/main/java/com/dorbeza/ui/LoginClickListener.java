/*
 * Routes clicks from the login screen's three buttons by view id; any other id is ignored.
 */
package com.dorbeza.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dorbeza.FeelingApplication;
import com.dorbeza.R;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_finish:
                // Login is only attempted when a network is available; otherwise a toast is shown
                // and nothing is sent.
                if (activity.isNetworkAvailable(activity)) {
                    activity.login();
                } else {
                    Toast.makeText(FeelingApplication.getAppContext(), "你的网络不给力啊~", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_get_pwd:
                // Password recovery replaces the login screen. Registration, below, starts for a
                // result with request code 1 and keeps the login screen open.
                RegisterAndSetPwdActivity.start(activity, 1);
                activity.finish();
                break;
            case R.id.login_register:
                Intent registerIntent = new Intent(activity, RegisterAndSetPwdActivity.class);
                activity.startActivityForResult(registerIntent, 1);
                break;
        }
    }
}
