// Server-side functions of the LeanCloud stand-in: face stickers.
package com.avos.avoscloud.cloud;

final class FaceFunctions {

    private FaceFunctions() {
    }

    static void register() {
    }
}
