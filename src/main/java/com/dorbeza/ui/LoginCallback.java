/*
 * Completes a login attempt started by LoginActivity. A non-null user counts as success, whatever
 * the error, and leads to MainActivity and a follow-up user query. A null user only dismisses the
 * progress dialog and shows a failure toast.
 */
package com.dorbeza.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;

/**
 * 登录回调
 */
class LoginCallback extends LogInCallback<AVUser> {
    final LoginActivity activity;
    final ProgressDialog dialog;
    final String userName;
    final String password;

    LoginCallback(LoginActivity activity,ProgressDialog dialog,String userName,String password){
        this.activity=activity;
        this.dialog=dialog;
        this.userName=userName;
        this.password=password;
    }

    @Override
    public void done(AVUser avUser, AVException e) {
        if(avUser!=null){
            dialog.dismiss();
            DialogUtil.showToast(R.string.loginSuccess);
            Intent mainIntent = new Intent(activity,MainActivity.class);
            // CLEAR_TOP reuses an existing MainActivity in the task and removes the activities
            // above it. The credentials and the relogin flag go along as extras.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.putExtra("userName", userName);
            mainIntent.putExtra("passWord", password);
            mainIntent.putExtra("relogin",true);
            activity.startActivity(mainIntent);
            // The user is read again by objectId with the school pointer included, so
            // LoginUserQueryCallback can read the school name without another fetch.
            AVQuery<AVUser> query = AVQuery.getQuery(AVUser.class);
            query.whereEqualTo("objectId", avUser.getObjectId());
            query.include("school");
            query.findInBackground(new LoginUserQueryCallback(this));
        }else {
            dialog.dismiss();
            DialogUtil.showToast(R.string.loginFail);
        }
    }
}
