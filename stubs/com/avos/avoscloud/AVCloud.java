// Stand-in for the LeanCloud SDK's AVCloud: calls the server-side functions written in
// com.avos.avoscloud.cloud (CloudFunctions) in-process.
package com.avos.avoscloud;

import com.avos.avoscloud.cloud.CloudFunctions;

import java.util.Map;

public class AVCloud {

    @SuppressWarnings("unchecked")
    public static <T> T callFunction(String name, Map<String, ?> params) throws AVException {
        return (T) CloudFunctions.call(name, params);
    }

    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, FunctionCallback<T> callback) {
        Tasks.<T>inBackground(() -> callFunction(name, params), callback == null ? null : callback::done);
    }
}
