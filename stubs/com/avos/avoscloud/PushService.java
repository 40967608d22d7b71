// Stand-in for the LeanCloud SDK's PushService (a push service): nothing is pushed to this device.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }
}
