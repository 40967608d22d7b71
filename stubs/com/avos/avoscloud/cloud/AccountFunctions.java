// Server-side functions of the LeanCloud stand-in: accounts (SMS codes, registration steps,
// log-in bookkeeping, candidate tags and schools). Rules invented here:
// - requestSMSCode answers SMSType 1 (register) when no _User has the phone, else 2 (log in).
// - registerStep1 leaves a new account at status 0 (profile to complete) and marks it
//   "unsetPassword" in extendUserTags (its password was generated; the store drops the mark when
//   the user saves a password of their own).
// - registerStep2 and registerStep3 move status 0 to 1 (normal) once school, grade, gender, tags
//   and avatar (step 3: also the student card) are stored, and leave any other status as it is.
// - getNickname(gender) is "男同学N" for true, "女同学N" for false, N being one more than the number
//   of users whose nickname already starts with that word; updateAutoNickname gives the caller
//   such a nickname (by the caller's gender) when the caller has none.
// - feelingLogin makes the caller the owner of the installation deviceId; every other installation
//   the caller owned loses its owner and gets a forced-logout notice (CacheNotification
//   operationCode 9, content = that installationId, priority 9).
package com.avos.avoscloud.cloud;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AccountFunctions {

    private AccountFunctions() {
    }

    static void register() {
        CloudFunctions.define("requestSMSCode", AccountFunctions::requestSMSCode);
        CloudFunctions.define("verifySMSCode", AccountFunctions::verifySMSCode);
        CloudFunctions.define("registerStep1", AccountFunctions::registerStep1);
        CloudFunctions.define("registerStep2", (params, user) -> completeRegistration(user, "avatar"));
        CloudFunctions.define("registerStep3", (params, user) -> completeRegistration(user, "stuCard"));
        CloudFunctions.define("getNickname", AccountFunctions::getNickname);
        CloudFunctions.define("updateAutoNickname", AccountFunctions::updateAutoNickname);
        CloudFunctions.define("feelingLogin", AccountFunctions::feelingLogin);
        CloudFunctions.define("getTags", AccountFunctions::getTags);
        CloudFunctions.define("getSchools", AccountFunctions::getSchools);
    }

    /** {mobilePhoneNumber} → {SMSType: 1 register / 2 log in}; the code goes to the console. */
    static Object requestSMSCode(Map<String, Object> params, AVUser user) throws AVException {
        String phone = (String) params.get("mobilePhoneNumber");
        AVQuery<AVUser> users = AVQuery.getQuery(AVUser.class);
        users.whereEqualTo("mobilePhoneNumber", phone);
        Sms.send(phone);
        Map<String, Object> result = new HashMap<>();
        result.put("SMSType", users.find().isEmpty() ? 1 : 2);
        return result;
    }

    /** {mobilePhoneNumber, SMSCode} → true, or 603 for a wrong code. */
    static Object verifySMSCode(Map<String, Object> params, AVUser user) throws AVException {
        Sms.check((String) params.get("mobilePhoneNumber"), (String) params.get("SMSCode"));
        return true;
    }

    /** {} → the caller's status (0 for a new account). */
    static Object registerStep1(Map<String, Object> params, AVUser user) throws AVException {
        loggedIn(user);
        if (user.get("status") == null) {
            user.put("status", 0);
        }
        List<Object> tags = new ArrayList<>();
        if (user.getList("extendUserTags") != null) {
            tags.addAll(user.getList("extendUserTags"));
        }
        if (!tags.contains("unsetPassword")) {
            tags.add("unsetPassword");
        }
        user.put("extendUserTags", tags);
        user.save();
        return user.getInt("status");
    }

    /** {} → the caller's status, 1 once the profile (and the proof field named) is stored. */
    static Object completeRegistration(AVUser user, String proofField) throws AVException {
        loggedIn(user);
        boolean complete = user.get("status") != null && user.getInt("status") == 0;
        for (String field : new String[]{"school", "grade", "gender", "tags", proofField}) {
            complete &= user.get(field) != null;
        }
        if (complete) {
            user.put("status", 1);
            user.save();
        }
        return user.getInt("status");
    }

    /** {gender: Boolean} → a nickname no user has yet. */
    static Object getNickname(Map<String, Object> params, AVUser user) throws AVException {
        return nickname(Boolean.TRUE.equals(params.get("gender")));
    }

    private static String nickname(boolean male) throws AVException {
        String word = male ? "男同学" : "女同学";
        int taken = 0;
        for (AVUser other : AVQuery.getQuery(AVUser.class).find()) {
            String name = other.getString("nickname");
            if (name != null && name.startsWith(word)) {
                taken++;
            }
        }
        return word + (taken + 1);
    }

    /** {} → the caller's nickname, generated when there was none. */
    static Object updateAutoNickname(Map<String, Object> params, AVUser user) throws AVException {
        loggedIn(user);
        String name = user.getString("nickname");
        if (name == null || name.isEmpty()) {
            name = nickname(user.getBoolean("gender"));
            user.put("nickname", name);
            user.save();
        }
        return name;
    }

    /** {deviceId, deviceType} → null; other devices of the caller are told to log out. */
    static Object feelingLogin(Map<String, Object> params, AVUser user) throws AVException {
        loggedIn(user);
        String deviceId = (String) params.get("deviceId");
        AVQuery<AVObject> owned = new AVQuery<>("_Installation");
        owned.whereEqualTo("owner", user);
        for (AVObject installation : owned.find()) {
            String other = installation.getString("installationId");
            if (!other.equals(deviceId)) {
                installation.put("owner", null);
                installation.save();
                AVObject notice = new AVObject("CacheNotification");
                notice.put("user", AVObject.createWithoutData("_User", user.getObjectId()));
                notice.put("operationCode", 9);
                notice.put("content", other);
                notice.put("priority", 9);
                notice.save();
            }
        }
        AVQuery<AVObject> device = new AVQuery<>("_Installation");
        device.whereEqualTo("installationId", deviceId);
        for (AVObject installation : device.find()) {
            installation.put("owner", AVObject.createWithoutData("_User", user.getObjectId()));
            installation.save();
        }
        return null;
    }

    /** {} → the names of the candidate tags. */
    static Object getTags(Map<String, Object> params, AVUser user) throws AVException {
        List<String> names = new ArrayList<>();
        for (AVObject tag : new AVQuery<>("Tag").find()) {
            names.add(tag.getString("name"));
        }
        return names;
    }

    /** {} → [{schoolName, objectId}] of every school. */
    static Object getSchools(Map<String, Object> params, AVUser user) throws AVException {
        List<HashMap<String, Object>> schools = new ArrayList<>();
        for (AVObject school : new AVQuery<>("School").find()) {
            HashMap<String, Object> row = new HashMap<>();
            row.put("schoolName", school.getString("schoolName"));
            row.put("objectId", school.getObjectId());
            schools.add(row);
        }
        return schools;
    }

    /** A function that needs the session user fails without one, as the server answers such a call. */
    static void loggedIn(AVUser user) throws AVException {
        if (user == null) {
            throw new AVException(AVException.USER_DOESNOT_EXIST, "Could not find user.");
        }
    }
}
