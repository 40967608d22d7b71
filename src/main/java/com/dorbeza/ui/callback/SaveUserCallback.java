/*
 * After a user save, re-fetches the current user in the background on success; on failure sets
 * crash-report user data under UserUpdateCallback and reports the caught exception.
 */
package com.dorbeza.ui.callback;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.dorbeza.FeelingApplication;
import com.tencent.bugly.crashreport.CrashReport;

public class SaveUserCallback extends SaveCallback {
    @Override
    public void done(AVException e) {
        if(e==null) {
            AVUser.getCurrentUser().fetchInBackground(null);
        } else {
            CrashReport.putUserData(FeelingApplication.getAppContext(), "UserUpdateCallback", "");
            CrashReport.postCatchedException(e);
        }
    }
}
