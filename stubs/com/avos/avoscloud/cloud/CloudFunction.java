// One server-side function of the LeanCloud stand-in (what cloud code is on the real server).
package com.avos.avoscloud.cloud;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;

import java.util.Map;

public interface CloudFunction {

    /**
     * params: a copy of the caller's map, values as the app put them. user: the caller as the
     * store holds it now (a fresh copy, not the app's current-user object), or null when nobody is
     * logged in. Returns Map, List, String, Number, Boolean or AVObject values; a failure is an
     * AVException with the code the app checks.
     */
    Object call(Map<String, Object> params, AVUser user) throws AVException;
}
