// Server-side functions of the LeanCloud stand-in: nearby people, the chat list and friends.
package com.avos.avoscloud.cloud;

final class NearbyFunctions {

    private NearbyFunctions() {
    }

    static void register() {
    }
}
