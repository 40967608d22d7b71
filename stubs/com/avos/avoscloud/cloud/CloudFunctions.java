// The registry of the LeanCloud stand-in's server-side functions, called through AVCloud. Each
// area class registers its functions here once, in register().
package com.avos.avoscloud.cloud;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import java.util.HashMap;
import java.util.Map;

public final class CloudFunctions {

    private static final Map<String, CloudFunction> functions = new HashMap<>();

    static {
        AccountFunctions.register();
        NearbyFunctions.register();
        CommunityFunctions.register();
        ChatFunctions.register();
        ProfileFunctions.register();
        PlaneFunctions.register();
        FaceFunctions.register();
    }

    private CloudFunctions() {
    }

    static void define(String name, CloudFunction function) {
        functions.put(name, function);
    }

    /** Runs a function as the current user; an unknown name fails as the server does (code 1). */
    public static Object call(String name, Map<String, ?> params) throws AVException {
        CloudFunction function = functions.get(name);
        if (function == null) {
            throw new AVException(1, "Cloud function not found: " + name);
        }
        AVUser current = AVUser.getCurrentUser();
        AVUser user = null;
        if (current != null) {
            try {
                user = AVQuery.getQuery(AVUser.class).get(current.getObjectId());
            } catch (AVException e) {
                // The user was deleted: the call runs without one.
            }
        }
        return function.call(params == null ? new HashMap<>() : new HashMap<>(params), user);
    }
}
