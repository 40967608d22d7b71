/*
 * Switches the paper-plane option off the UI thread. doInBackground calls the editUserTags cloud
 * function and re-fetches the current user. onPostExecute then shows a toast for the outcome and
 * re-enables the activity's planeSwitcher. The first Boolean argument is the wanted state. The
 * toast message is chosen up front and replaced by paper_function_error if the cloud call or the
 * fetch throws AVException.
 */
package com.dorbeza.ui;

import android.os.AsyncTask;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

class SwitchPaperPlaneTask extends AsyncTask<Boolean, Void, Integer> {
    final SettingActivity activity;

    SwitchPaperPlaneTask(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    protected Integer doInBackground(Boolean... boolArr) {
        return switchPaperPlane(boolArr);
    }

    @Override
    protected void onPostExecute(Integer num) {
        showResultToast(num);
    }

    protected Integer switchPaperPlane(Boolean... boolArr) {
        // execute must pass at least one non-null Boolean, because boolArr[0] is read and unboxed
        // without a check.
        Integer valueOf = Integer.valueOf(boolArr[0].booleanValue() ? R.string.paper_function_on : R.string.paper_function_off);
        try {
            Map<String, Object> hashMap = new HashMap<>();
            // The flag is sent inverted: passing true (turn on) sends rejectPaperPlane=false.
            hashMap.put("rejectPaperPlane", Boolean.valueOf(!Boolean.valueOf(boolArr[0].booleanValue()).booleanValue()));
            CloudHelper.callCloudFunction("editUserTags", hashMap);
            AVUser.getCurrentUser().fetch();
        } catch (AVException e) {
            valueOf = Integer.valueOf(R.string.paper_function_error);
            CrashReport.putUserData(this.activity.getApplicationContext(), "HttpErrorFrom", "switchPaperPlaneInBackground");
            CrashReport.postCatchedException(e);
        }
        return valueOf;
    }

    protected void showResultToast(Integer num) {
        super.onPostExecute(num);
        DialogUtil.showToast(num.intValue());
        // This runs on both paths, because the error branch still returns a message id rather than
        // throwing.
        this.activity.planeSwitcher.setEnabled(true);
    }
}
