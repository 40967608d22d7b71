// Stand-in for Mob's ShareSDK (a social sharing service, not rebuilt).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void stopSDK(Context context) {
    }
}
