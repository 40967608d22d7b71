/*
 * Handler for the launcher screen: any message it receives, whatever its content, moves the
 * activity on to its next screen.
 */
package com.dorbeza.ui;

import android.os.Handler;
import android.os.Message;

class LauncherHandler extends Handler {
    final LauncherActivity activity;

    LauncherHandler(LauncherActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.navigateNext();
    }
}
