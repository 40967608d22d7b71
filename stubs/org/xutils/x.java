// Stand-in for xUtils3's entry class x: the app only initialises it, and uses none of its modules.
package org.xutils;

import android.app.Application;

public final class x {

    public static class Ext {

        public static void init(Application app) {
        }
    }
}
