// Server-side functions of the LeanCloud stand-in: posts, comments, topics and tags.
package com.avos.avoscloud.cloud;

final class CommunityFunctions {

    private CommunityFunctions() {
    }

    static void register() {
    }
}
