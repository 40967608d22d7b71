// Server-side functions of the LeanCloud stand-in: the paper plane and its game.
package com.avos.avoscloud.cloud;

final class PlaneFunctions {

    private PlaneFunctions() {
    }

    static void register() {
    }
}
