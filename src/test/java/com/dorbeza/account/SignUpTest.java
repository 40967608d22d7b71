/*
 * Tests RegisterAndSetPwdActivity in its sign-up mode, data 0, covering the phone step, the SMS
 * code step and the handover to the profile step. askCode types a phone and taps next;
 * Screens.smsCode captures the code from what is printed to standard output during that tap. The
 * test then types that code into the code step. A correct code creates and logs in the user with
 * status 0 and an unsetPassword tag, then starts RegisterStepTwoActivity with an AvosUser. Other
 * tests cover number checks, resending after a minute, the terms and login links, and the offline
 * case.
 */
package com.dorbeza.account;

import static com.dorbeza.account.Screens.next;
import static com.dorbeza.account.Screens.string;
import static com.dorbeza.account.Screens.tap;
import static com.dorbeza.account.Screens.text;
import static com.dorbeza.account.Screens.toast;
import static com.dorbeza.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.model.AvosUser;
import com.dorbeza.ui.ClauseActivity;
import com.dorbeza.ui.LoginActivity;
import com.dorbeza.ui.RegisterAndSetPwdActivity;
import com.dorbeza.ui.RegisterStepTwoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

/** Signing up a new number by SMS code (J8-J14). */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /** The sign-up screen after the phone step sent a code to phone; returns the code. */
    static String askCode(RegisterAndSetPwdActivity screen, String phone) {
        type(screen, R.id.register_phone, phone);
        // smsCode fails the test unless a line "SMS to <phone>: <digits>" was printed while the
        // tap ran.
        return Screens.smsCode(phone, () -> tap(screen, R.id.register_action_next));
    }

    /**
     * data selects the screen's mode: 0 gives sign-up, shown by the guide_register title, while
     * login's password link passes 1.
     */
    private static RegisterAndSetPwdActivity open(int data) {
        return Screens.open(RegisterAndSetPwdActivity.class,
                RegisterAndSetPwdActivity.createIntent(RuntimeEnvironment.getApplication(), data));
    }

    @Test
    public void aNewNumberSignsUpWithItsCode() throws Exception {
        RegisterAndSetPwdActivity screen = open(0);
        assertEquals(string(R.string.guide_register), text(screen, R.id.actionbar_title));
        String phone = Screens.freshPhone();
        String code = askCode(screen, phone);
        // The phone step stores request_sms_type 1 and switches the same screen to the code step,
        // whose next button is disabled until a code is typed.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(screen).getInt("request_sms_type", 0));
        assertEquals(string(R.string.register_input_code), text(screen, R.id.actionbar_title));
        assertFalse(screen.findViewById(R.id.verify_action_next).isEnabled());

        // Always a wrong code: "111111" if the real code happens to be "000000", otherwise
        // "000000".
        type(screen, R.id.register_code, code.equals("000000") ? "111111" : "000000");
        tap(screen, R.id.verify_action_next);
        assertEquals(string(R.string.verifyFailed_3_2), toast());
        // A wrong code signs nobody in.
        assertNull(AVUser.getCurrentUser());

        type(screen, R.id.register_code, code);
        tap(screen, R.id.verify_action_next);
        AVUser user = AVUser.getCurrentUser();
        assertEquals(phone, user.getUsername());
        assertEquals(phone, user.getMobilePhoneNumber());
        assertEquals(0, user.getInt("status"));
        // The tag is read from a fresh fetch of the user, so it must have been saved, not only set
        // locally.
        assertTrue(AVQuery.getQuery(AVUser.class).get(user.getObjectId()).getList("extendUserTags").contains("unsetPassword"));
        AvosUser extra = (AvosUser) next(screen, RegisterStepTwoActivity.class).getSerializableExtra("AvosUser");
        assertEquals(phone, extra.getUsername());
        // The password handed to the profile step is the temporary one kept in preferences under
        // current_account_temp_password.
        assertEquals(PreferenceManager.getDefaultSharedPreferences(screen)
                .getString("current_account_temp_password", null), extra.getPassword());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signUpFromLoginClosesLoginWithTheProfileStepsResult() {
        LoginActivity login = Screens.open(LoginActivity.class);
        tap(login, R.id.login_register);
        IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // Login asks with request code 1, and the sign-up screen starts the profile step with
        // FLAG_ACTIVITY_FORWARD_RESULT, so the profile step's result goes back to login.
        assertEquals(1, asked.requestCode);
        RegisterAndSetPwdActivity screen = Screens.open(RegisterAndSetPwdActivity.class, asked.intent);
        type(screen, R.id.register_code, askCode(screen, Screens.freshPhone()));
        tap(screen, R.id.verify_action_next);
        Intent stepTwo = next(screen, RegisterStepTwoActivity.class);
        assertTrue((stepTwo.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // The system forwards the profile step's RESULT_OK to the login screen that asked.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void thePhoneStepRefusesBadAndUnsupportedNumbers() {
        RegisterAndSetPwdActivity screen = open(0);
        // Seven digits fail the format check, while "17012345678" passes it but gets the
        // not-supported toast; in both cases the screen stays on the phone step.
        type(screen, R.id.register_phone, "1357000");
        tap(screen, R.id.register_action_next);
        assertEquals(string(R.string.login_error_phone), toast());
        type(screen, R.id.register_phone, "17012345678");
        tap(screen, R.id.register_action_next);
        assertEquals(string(R.string.register_not_support), toast());
        assertEquals(string(R.string.guide_register), text(screen, R.id.actionbar_title));
    }

    @Test
    public void theCodeCanBeSentAgainAfterAMinute() {
        RegisterAndSetPwdActivity screen = open(0);
        String phone = Screens.freshPhone();
        String first = askCode(screen, phone);
        assertFalse(screen.findViewById(R.id.register_get_code).isEnabled());
        // The resend button is disabled during the countdown, and after 61 seconds of looper time
        // it shows the re-get text.
        shadowMainLooper().idleFor(Duration.ofSeconds(61));
        assertEquals(string(R.string.register_re_get_code), text(screen, R.id.register_get_code));
        String second = Screens.smsCode(phone, () -> tap(screen, R.id.register_get_code));
        assertFalse(screen.findViewById(R.id.register_get_code).isEnabled());
        assertTrue(text(screen, R.id.register_code_hint).contains(phone));
        // If the resent code differs, the first code is no longer accepted; when both codes match
        // by chance, this check is skipped.
        if (!second.equals(first)) {
            type(screen, R.id.register_code, first);
            tap(screen, R.id.verify_action_next);
            assertEquals(string(R.string.verifyFailed_3_2), toast());
        }
    }

    @Test
    public void thePhoneStepLinksToTheTermsAndToLoginAndGoesBack() {
        RegisterAndSetPwdActivity screen = open(0);
        tap(screen, R.id.actionbar_back);
        assertTrue(screen.isFinishing());
        screen = open(0);
        tap(screen, R.id.register_clause);
        next(screen, ClauseActivity.class);
        // After one tap on the agreement checkbox, next is disabled.
        tap(screen, R.id.deal_checkbox);
        assertFalse(screen.findViewById(R.id.register_action_next).isEnabled());
        // The login link opens login and finishes this screen.
        tap(screen, R.id.login_register);
        next(screen, LoginActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineThePhoneStepStays() {
        RegisterAndSetPwdActivity screen = open(0);
        // Networks are marked disconnected only after the screen has opened, so the offline state
        // first meets the tap on next.
        for (NetworkInfo network : ((ConnectivityManager) screen.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        type(screen, R.id.register_phone, Screens.freshPhone());
        tap(screen, R.id.register_action_next);
        assertEquals(string(R.string.badNetwork), toast());
        // While offline, the screen stays on the phone step.
        assertEquals(string(R.string.guide_register), text(screen, R.id.actionbar_title));
    }
}
