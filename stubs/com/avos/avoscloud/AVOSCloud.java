// Stand-in for the LeanCloud SDK's AVOSCloud: keeps the application context; the backend is in-process.
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;

import com.avos.avoscloud.cloud.Sms;

public class AVOSCloud {

    public static Context applicationContext;

    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context;
    }

    public static void setDebugLogEnabled(boolean enable) {
    }

    public static void verifySMSCodeInBackground(String code, String mobilePhoneNumber,
                                                 AVMobilePhoneVerifyCallback callback) {
        Tasks.<Void>inBackground(() -> {
            Sms.check(mobilePhoneNumber, code);
            return null;
        }, (result, e) -> callback.done(e));
    }

    /** The app's private storage for the current user and the installation id. */
    static SharedPreferences prefs() {
        return applicationContext.getSharedPreferences("AVOSCloud", Context.MODE_PRIVATE);
    }
}
