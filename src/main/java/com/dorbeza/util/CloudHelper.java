/*
 * Calls cloud functions with a fixed set of client details attached, gathered from the package
 * manager, telephony, settings and build properties. Both call paths add the same seven entries to
 * the parameter map before delegating to AVCloud, one blocking and one reporting to a callback.
 * The version, version code, device id and channel are each computed once and kept in static
 * fields for later calls.
 */
package com.dorbeza.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.FeelingApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class CloudHelper {

    private static String appVersion;

    private static String appVersionCode;

    private static String deviceId;

    private static String channelName;

    public static <T> T callCloudFunction(String functionName, Map<String, Object> params) throws AVException {
        // A null map is replaced; otherwise the caller's map is changed in place, and any of its
        // entries under these seven keys are overwritten.
        if (params == null) {
            params = new HashMap<String, Object>(6);
        }
        params.put("FeelingOS", "Android");
        params.put("FeelingOSVersion", android.os.Build.VERSION.RELEASE);
        params.put("FeelingVersion", getAppVersion());
        params.put("FeelingBuildVersion", getAppVersionCode());
        params.put("FeelingUUID", getDeviceId2());
        params.put("FeelingChannel", getMetaDataString("UMENG_CHANNEL"));
        params.put("FeelingDeviceModel", getDeviceModel());
        // Blocks until the function returns and throws AVException on failure; the result is cast
        // to the caller's T.
        return AVCloud.callFunction(functionName, params);
    }

    public static <T> void callCloudFunctionInBackground(String functionName, Map<String, Object> params,
                                                            FunctionCallback<T> callback) {
        // Same parameter handling as the blocking call; the outcome goes to callback.
        if (params == null) {
            params = new HashMap<String, Object>(6);
        }
        params.put("FeelingOS", "Android");
        params.put("FeelingOSVersion", android.os.Build.VERSION.RELEASE);
        params.put("FeelingVersion", getAppVersion());
        params.put("FeelingBuildVersion", getAppVersionCode());
        params.put("FeelingUUID", getDeviceId2());
        params.put("FeelingChannel", getMetaDataString("UMENG_CHANNEL"));
        params.put("FeelingDeviceModel", getDeviceModel());
        AVCloud.callFunctionInBackground(functionName, params, callback);
    }

    public static String getAppVersion() {
        if (appVersion == null) {
            Context context = FeelingApplication.getAppContext();
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                // The fallback is cached as well, so a failed lookup is not retried.
                appVersion = "unknown";
            }
        }
        return appVersion;
    }

    public static String getAppVersionCode() {
        if (appVersionCode == null) {
            Context context = FeelingApplication.getAppContext();
            try {
                appVersionCode = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                appVersionCode = "unknown";
            }
        }
        return appVersionCode;
    }

    public static String getDeviceId2() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // The raw id is built by appending the telephony id, ANDROID_ID and Build.SERIAL, each
        // trimmed and only when non-empty; "123", "abc" and "X" give "123abcX", which is then
        // hashed.
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) FeelingApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice;
            tmDevice = tm.getDeviceId();
            if (!TextUtils.isEmpty(tmDevice)) {
                deviceId += tmDevice.trim();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String androidId;

        androidId = Settings.System.getString(FeelingApplication.getAppContext().getContentResolver(),
                Settings.System.ANDROID_ID);
        // One particular ANDROID_ID value contributes nothing.
        if (!TextUtils.isEmpty(androidId) && !androidId.toLowerCase(Locale.getDefault()).equals("9774d56d682e549c")) {
            deviceId += androidId.trim();
        }
        String serial;
        serial = android.os.Build.SERIAL;
        if (!TextUtils.isEmpty(serial)) {
            deviceId += serial.trim();
        }
        // If all parts are empty, a random UUID is hashed instead; it is cached only in memory, so
        // it changes with each new process.
        return CloudHelper.deviceId = StringUtils.hash(TextUtils.isEmpty(deviceId) ? UUID
                .randomUUID().toString() : deviceId);
    }

    public static String getMetaDataString(String key) {
        // Once a value is cached it is returned for any key; a null key before that returns null.
        if (channelName != null || key == null) {
            return channelName;
        }

        String channelName = "Feeling";

        try {
            ApplicationInfo ai = FeelingApplication.getAppContext().getPackageManager()
                    .getApplicationInfo(FeelingApplication.getAppContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (ai != null) {
                bundle = ai.metaData;
            }
            if (null != bundle) {
                // "Feeling" stays when there is no metadata bundle or the key is absent.
                channelName = bundle.getString(key, "Feeling");
            }
            CloudHelper.channelName = channelName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the package lookup fails, nothing is cached and null is returned.
        return CloudHelper.channelName;
    }

    public static String getDeviceModel() {
        // Manufacturer and model joined by a single space.
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

}
