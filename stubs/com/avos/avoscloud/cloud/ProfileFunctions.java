// Server-side functions of the LeanCloud stand-in: profiles (blackboard, nickname, clarity, tags).
package com.avos.avoscloud.cloud;

final class ProfileFunctions {

    private ProfileFunctions() {
    }

    static void register() {
    }
}
