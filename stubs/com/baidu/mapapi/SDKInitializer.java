// Stand-in for the Baidu map SDK's initializer (the map is a renderer, not rebuilt).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
