// Stand-in for the LeanCloud SDK's AVUser (class _User): sign-up, log-in by password or SMS code,
// password reset. The current user's objectId is kept in the app's private storage, as the SDK
// keeps its session there; the users themselves are in the in-process store (Store).
package com.avos.avoscloud;

import com.avos.avoscloud.cloud.Sms;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class AVUser extends AVObject {

    private static AVUser currentUser;

    public AVUser() {
        super("_User");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public String getUsername() {
        return getString("username");
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        put("mobilePhoneNumber", mobilePhoneNumber);
    }

    public String getMobilePhoneNumber() {
        return getString("mobilePhoneNumber");
    }

    public static synchronized AVUser getCurrentUser() {
        String id = AVOSCloud.prefs().getString("currentUser", null);
        if (id == null) {
            currentUser = null;
        } else if (currentUser == null || !id.equals(currentUser.objectId)) {
            AVObject row = Store.row("_User", id);
            currentUser = row == null ? null : Store.copyOut(row, new HashSet<>());
        }
        return currentUser;
    }

    private static synchronized void changeCurrentUser(AVUser user) {
        currentUser = user;
        AVOSCloud.prefs().edit().putString("currentUser", user == null ? null : user.objectId).commit();
    }

    public static void logOut() {
        changeCurrentUser(null);
    }

    public void signUpInBackground(SignUpCallback callback) {
        Tasks.<Void>inBackground(() -> {
            synchronized (Store.class) {
                // Sign-up here goes ahead with no username or password, and a null username never
                // counts as taken; LeanCloud rejects a missing username with error 200 and a
                // missing password with error 201.
                if (!userRows("username", getUsername()).isEmpty()) {
                    throw new AVException(AVException.USERNAME_TAKEN, "Username has already been taken.");
                }
                if (getMobilePhoneNumber() != null && !userRows("mobilePhoneNumber", getMobilePhoneNumber()).isEmpty()) {
                    throw new AVException(AVException.USER_MOBILE_PHONENUMBER_TAKEN,
                            "Mobile phone number has already been taken.");
                }
                save();
            }
            changeCurrentUser(this);
            return null;
        }, (result, e) -> callback.done(e));
    }

    public static void logInInBackground(String username, String password, LogInCallback<AVUser> callback) {
        logIn("username", username, password, callback);
    }

    public static void loginByMobilePhoneNumberInBackground(String mobilePhoneNumber, String password,
                                                            LogInCallback<AVUser> callback) {
        logIn("mobilePhoneNumber", mobilePhoneNumber, password, callback);
    }

    private static void logIn(String key, String value, String password, LogInCallback<AVUser> callback) {
        Tasks.inBackground(() -> {
            AVObject row = userRow(key, value);
            if (!Objects.equals(row.data.get("password"), password)) {
                throw new AVException(AVException.USERNAME_PASSWORD_MISMATCH, "The username and password mismatch.");
            }
            return loggedIn(row);
        }, callback::done);
    }

    public static void loginBySMSCodeInBackground(String mobilePhoneNumber, String smsCode,
                                                  LogInCallback<AVUser> callback) {
        Tasks.inBackground(() -> {
            Sms.check(mobilePhoneNumber, smsCode);
            return loggedIn(userRow("mobilePhoneNumber", mobilePhoneNumber));
        }, callback::done);
    }

    public static void resetPasswordBySmsCodeInBackground(String smsCode, String newPassword,
                                                          UpdatePasswordCallback callback) {
        Tasks.<Void>inBackground(() -> {
            synchronized (Store.class) {
                userRow("mobilePhoneNumber", Sms.phoneOf(smsCode)).data.put("password", newPassword);
            }
            return null;
        }, (result, e) -> callback.done(e));
    }

    private static List<AVObject> userRows(String key, Object value) {
        return Store.rows("_User", row -> value != null && value.equals(row.data.get(key)));
    }

    private static AVObject userRow(String key, String value) throws AVException {
        List<AVObject> rows = userRows(key, value);
        if (rows.isEmpty()) {
            throw new AVException(AVException.USER_DOESNOT_EXIST, "Could not find user.");
        }
        return rows.get(0);
    }

    private static AVUser loggedIn(AVObject row) {
        AVUser user = Store.copyOut(row, new HashSet<>());
        changeCurrentUser(user);
        return user;
    }
}
