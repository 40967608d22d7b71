// Stand-in for the LeanCloud SDK's AVAnalytics (usage statistics): records nothing.
package com.avos.avoscloud;

import android.content.Context;

public class AVAnalytics {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onFragmentStart(String name) {
    }

    public static void onFragmentEnd(String name) {
    }
}
