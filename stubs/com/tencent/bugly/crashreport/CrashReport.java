// Stand-in for Tencent Bugly's CrashReport (a crash-reporting service, not rebuilt): nothing is
// sent anywhere; a caught exception is only printed.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }

    public static void setUserId(String userId) {
    }

    public static void putUserData(Context context, String key, String value) {
    }

    public static void postCatchedException(Throwable throwable) {
        throwable.printStackTrace();
    }
}
