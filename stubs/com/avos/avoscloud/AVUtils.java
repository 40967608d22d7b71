// Stand-in for the LeanCloud SDK's AVUtils: the one helper the app calls.
package com.avos.avoscloud;

public class AVUtils {

    public static boolean isBlankString(String s) {
        return s == null || s.trim().isEmpty();
    }
}
