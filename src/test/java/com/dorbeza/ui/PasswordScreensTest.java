/*
 * Exercises the two password-reset screens against the backend. Each test signs up a fresh phone
 * account, logs out, resets the password with an SMS code captured by smsCode, and proves the
 * reset by logging in. GetPasswordActivity requests its own code and takes the new password.
 * ModifyPasswordActivity is handed its code through the smsCode extra. logIn turns the
 * asynchronous login into a returned exception, where null means success. type is also used by the
 * register test.
 */
package com.dorbeza.ui;

import static com.dorbeza.account.Screens.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.dorbeza.R;
import com.dorbeza.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * J183: the two password-reset screens of an older version, started as the system would (nothing
 * in the app opens them).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    @Test
    public void getPasswordResetsItByTheSmsCode() throws Exception {
        String phone = "13911110003";
        TestSupport.signUp(phone, "pw");
        // Logging out makes the reset run for a signed-out user, so the logins below are real
        // ones.
        AVUser.logOut();
        GetPasswordActivity activity = Robolectric.buildActivity(GetPasswordActivity.class).setup().get();
        type(activity, R.id.phone, phone);
        // smsCode runs the given action, here the send-code button, and returns the code sent to
        // that phone.
        String code = smsCode(phone, () -> activity.findViewById(R.id.send_code).performClick());
        type(activity, R.id.sms_code, code);
        type(activity, R.id.new_password, "newpass1");
        activity.findViewById(R.id.login_link).performClick();
        // Lets the reset reach the server before the result is checked.
        TestSupport.settle();

        assertTrue(activity.isFinishing());
        // Null means the new password logs in.
        assertNull(logIn(phone, "newpass1"));
    }

    @Test
    public void modifyPasswordResetsItByTheCodeItIsGiven() throws Exception {
        String phone = "13911110004";
        TestSupport.signUp(phone, "pw");
        AVUser.logOut();
        String code = smsCode(phone, () -> {
            try {
                // Requests the code through the cloud function directly, because this screen is
                // only given a code and never asks for one.
                AVCloud.callFunction("requestSMSCode", Collections.singletonMap("mobilePhoneNumber", phone));
            } catch (AVException e) {
                // Rethrown unchecked so the lambda needs no checked exception, and a failed
                // request still fails the test.
                throw new AssertionError(e);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class).putExtra("smsCode", code);
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        type(activity, R.id.new_password, "abc");
        // With "abc" as the password the finish button stays disabled.
        assertTrue(!activity.finishButton.isEnabled());
        type(activity, R.id.new_password, "newpass2");
        activity.finishButton.performClick();
        TestSupport.settle();

        assertTrue(activity.isFinishing());
        // The old password now fails with a mismatch, so the reset really replaced it.
        assertEquals(AVException.USERNAME_PASSWORD_MISMATCH, logIn(phone, TestSupport.PASSWORD).getCode());
        assertNull(logIn(phone, "newpass2"));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static AVException logIn(String phone, String password) {
        // The one-element array carries the error out of the callback. settle runs the callback
        // before the array is read.
        AVException[] outcome = new AVException[1];
        AVUser.logInInBackground(phone, password, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser user, AVException e) {
                outcome[0] = e;
            }
        });
        TestSupport.settle();
        return outcome[0];
    }
}
