/*
 * Submits a verification record for the logged-in user and checks list fields on the user object.
 */
package com.dorbeza.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

import java.util.List;

public class VerificationUtil {


    /**
     * Without a logged-in user nothing is sent. The content field is stored as a JSON string, and
     * a missing type extra counts as 1, which makes locatedFlag true. The save runs in the
     * background and its outcome is only logged.
     */
    public static void submitVerification(Context context, Intent intent) {
        if (AVUser.getCurrentUser() != null) {
            AVObject verification = new AVObject("Verification");
            JSONObject contentJson = new JSONObject();
            contentJson.put("target_Id", intent.getStringExtra("schoolId"));
            contentJson.put("location", LocationHelper.getInstance().latitude + "," + LocationHelper.getInstance().longitude);
            contentJson.put("locatedFlag", intent.getIntExtra("type", 1) == 1);
            contentJson.put("applySource", 2);
            verification.put("content", contentJson.toJSONString());
            verification.put("verifyStatus", 0);
            verification.put("verifyType", 2);
            verification.put("applicant", AVUser.getCurrentUser());
            verification.saveInBackground(new VerificationSaveCallback());
        }
    }

    public static boolean hasExtendUserTag(String userTag) {
        return listContains("extendUserTags", userTag);
    }

    public static boolean listContains(String key, String value) {
        // Needs a logged-in user, since getCurrentUser() is dereferenced. An absent key gives a
        // null list and so returns false.
        List list = AVUser.getCurrentUser().getList(key);
        return (list != null && list.contains(value));
    }

}
