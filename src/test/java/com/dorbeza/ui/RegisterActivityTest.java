/*
 * Tests the register screen. One test requests a code, fills in the form, and checks that the
 * account exists on the backend and that RegisterStepTwoActivity is started for result with
 * request code 1. The other test submits again and again, filling one field at a time, and reads
 * the toast each submit shows. type is borrowed from PasswordScreensTest.
 */
package com.dorbeza.ui;

import static com.dorbeza.account.Screens.smsCode;
import static com.dorbeza.ui.PasswordScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * J182: the register screen of an older version, started as the system would (nothing in the app
 * opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerVerifiesTheCodeAndCreatesTheAccount() throws Exception {
        String phone = "13911110001";
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.register_phone, phone);
        String code = smsCode(phone, () -> activity.findViewById(R.id.register_send_code).performClick());
        // Just after a code is sent, the send button is disabled so it cannot be pressed again
        // right away.
        assertTrue(!activity.sendCodeButton.isEnabled());
        type(activity, R.id.register_password, "secret12");
        type(activity, R.id.register_sms_code, code);
        ((CheckBox) activity.findViewById(R.id.agree_accept)).setChecked(true);
        activity.findViewById(R.id.register_login_link).performClick();
        // Lets the sign-up reach the server before the user query runs.
        TestSupport.settle();

        AVQuery<AVUser> query = AVQuery.getQuery(AVUser.class);
        query.whereEqualTo("mobilePhoneNumber", phone);
        // Exactly one user has this phone number, so registering created one account and no
        // duplicate.
        assertEquals(1, query.find().size());
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RegisterStepTwoActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1, next.requestCode);
    }

    /**
     * Presence is checked first, in the order phone, password, code, terms. Only when all four are
     * present are the phone format, the password length and then the code itself checked.
     */
    @Test
    public void registerChecksItsFieldsInOrder() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertSubmitSays(activity, "请输入手机号");
        type(activity, R.id.register_phone, "12345");
        assertSubmitSays(activity, "请输入密码");
        type(activity, R.id.register_password, "abc");
        assertSubmitSays(activity, "请输入验证码");
        // "000000" was never sent, so once everything else passes, verification fails.
        type(activity, R.id.register_sms_code, "000000");
        assertSubmitSays(activity, "请勾选用户使用条款");
        ((CheckBox) activity.findViewById(R.id.agree_accept)).setChecked(true);
        assertSubmitSays(activity, activity.getString(R.string.invalid_phone));
        // A well-formed phone moves the check on to the password length, where "abc" is too short.
        type(activity, R.id.register_phone, "13911110002");
        assertSubmitSays(activity, activity.getString(R.string.passwd_size_error));
        // With a valid phone and password, only the code is left to fail.
        type(activity, R.id.register_password, "secret12");
        assertSubmitSays(activity, activity.getString(R.string.verifyFailed_3_2));
    }

    private static void assertSubmitSays(RegisterActivity activity, String message) {
        // loginLink is the submit control. settle runs any server call before the latest toast is
        // read.
        activity.loginLink.performClick();
        TestSupport.settle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
