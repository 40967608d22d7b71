/*
 * Posted task that runs the login activity's network check and login.
 */
package com.dorbeza.ui;

/**
 * 登录线程
 */

class LoginCheckRunnable implements Runnable {
    final LoginActivity activity;

    LoginCheckRunnable(LoginActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.checkNetworkAndLogin();
    }
}
