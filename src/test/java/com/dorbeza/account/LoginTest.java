/*
 * Tests the login screen: input checks, a successful login and its effect on the user's devices,
 * the links to sign-up and password reset, the offline case, and the notice after a forced logout.
 * Accounts come from TestSupport.signUp and are logged out first, so only the login itself can set
 * the current user. logIn opens a new LoginActivity each time, fills in phone and password, and
 * taps finish. Outcomes are read from the latest toast and from the next started activity.
 */
package com.dorbeza.account;

import static com.dorbeza.account.Screens.next;
import static com.dorbeza.account.Screens.string;
import static com.dorbeza.account.Screens.tap;
import static com.dorbeza.account.Screens.toast;
import static com.dorbeza.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.ui.LoginActivity;
import com.dorbeza.ui.MainActivity;
import com.dorbeza.ui.RegisterAndSetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

/** Logging in with phone and password (J3-J7). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Returns the screen so callers can check whether it finished or what it started.
     */
    static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Screens.open(LoginActivity.class);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, password);
        tap(login, R.id.login_finish);
        return login;
    }

    @Test
    public void aBadPhoneAShortPasswordOrAWrongOneIsRefused() throws Exception {
        String phone = Screens.freshPhone();
        TestSupport.signUp(phone, "登录");
        AVUser.logOut();
        LoginActivity login = Screens.open(LoginActivity.class);
        // The finish button stays disabled until both fields have text; a five-digit phone is
        // enough to enable it, and the format is checked only on tap.
        assertFalse(login.findViewById(R.id.login_finish).isEnabled());
        type(login, R.id.login_phone, "12345");
        type(login, R.id.login_pwd, TestSupport.PASSWORD);
        assertTrue(login.findViewById(R.id.login_finish).isEnabled());
        tap(login, R.id.login_finish);
        assertEquals(string(R.string.login_error_phone), toast());

        // The checks run phone first, then password length, then the account check: "short" has a
        // valid phone so it fails on length, and "wrong-password" passes both and is refused with
        // loginFail.
        logIn(phone, "short");
        assertEquals(string(R.string.login_error_password_length), toast());
        login = logIn(phone, "wrong-password");
        assertEquals(string(R.string.loginFail), toast());
        // A refused login leaves no current user and keeps the screen open.
        assertNull(AVUser.getCurrentUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loggingInOpensMainAndTakesThisDeviceFromTheOthers() throws Exception {
        String phone = Screens.freshPhone();
        AVUser user = TestSupport.signUp(phone, "登录");
        // Saves a second installation row owned by the user, so the login has another device to
        // take the account from.
        AVObject otherDevice = new AVObject("_Installation");
        otherDevice.put("installationId", "other-device-" + phone);
        otherDevice.put("owner", user);
        otherDevice.save();
        AVUser.logOut();

        LoginActivity login = logIn(phone, TestSupport.PASSWORD);
        assertEquals(string(R.string.loginSuccess), toast());
        Intent main = next(login, MainActivity.class);
        // Main receives the phone as userName and relogin true, and the login screen finishes.
        assertEquals(phone, main.getStringExtra("userName"));
        assertTrue(main.getBooleanExtra("relogin", false));
        assertTrue(login.isFinishing());
        assertEquals(user.getObjectId(), AVUser.getCurrentUser().getObjectId());
        String school = new AVQuery<>("School").get(user.getAVObject("school").getObjectId()).getString("schoolName");
        // Login caches the user's school name in default shared preferences under "school".
        assertEquals(school, PreferenceManager.getDefaultSharedPreferences(login).getString("school", null));

        // This device's installation ends up owned by the user, while the other device's row has
        // its owner cleared.
        AVInstallation device = AVInstallation.getCurrentInstallation();
        AVObject stored = new AVQuery<>("_Installation").get(device.getObjectId());
        assertEquals(user.getObjectId(), stored.getAVObject("owner").getObjectId());
        assertNull(new AVQuery<>("_Installation").get(otherDevice.getObjectId()).getAVObject("owner"));
        // Exactly one CacheNotification is written for the user, with operationCode 9 and the
        // other device's installationId as content.
        AVQuery<AVObject> notices = new AVQuery<>("CacheNotification");
        notices.whereEqualTo("user", user);
        List<AVObject> found = notices.find();
        assertEquals(1, found.size());
        assertEquals(9, found.get(0).getInt("operationCode"));
        assertEquals(otherDevice.getString("installationId"), found.get(0).getString("content"));
    }

    @Test
    public void forgottenPasswordAndRegisterLinks() {
        LoginActivity login = Screens.open(LoginActivity.class);
        tap(login, R.id.login_register);
        // Register is started for a result, and a RESULT_OK back from it finishes login; the
        // password link starts its screen with data 1 and finishes login at once.
        Intent register = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegisterAndSetPwdActivity.class.getName(), register.getComponent().getClassName());
        shadowOf(login).receiveResult(register, LoginActivity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        login = Screens.open(LoginActivity.class);
        tap(login, R.id.login_get_pwd);
        assertEquals(1, next(login, RegisterAndSetPwdActivity.class).getIntExtra("data", -1));
        assertTrue(login.isFinishing());
    }

    @Test
    public void withoutANetworkOnlyAToastShows() {
        // Every network the shadow connectivity manager knows is marked disconnected before the
        // screen opens.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        LoginActivity login = Screens.open(LoginActivity.class);
        // The opening toast appears only after the main looper is idled 800 ms.
        shadowMainLooper().idleFor(Duration.ofMillis(800));
        assertEquals("你的网络不给力啊", toast());
        type(login, R.id.login_phone, Screens.freshPhone());
        type(login, R.id.login_pwd, TestSupport.PASSWORD);
        tap(login, R.id.login_finish);
        // Tapping finish offline shows a second toast: the opening text with a trailing tilde.
        assertEquals("你的网络不给力啊~", toast());
    }

    @Test
    public void aForcedLogoutIsToldOnceAndForgotten() {
        // commit writes the flag synchronously, so it is stored before the screen reads it during
        // setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("relogin", true).commit();
        LoginActivity login = Screens.open(LoginActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.re_login_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        // Because the read defaults to true, this passes only if the flag was written back as
        // false, not just removed.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).getBoolean("relogin", true));
    }
}
