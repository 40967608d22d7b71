/*
 * Robolectric tests drive RegisterAndSetPwdActivity in two modes, picked by the int given to
 * createIntent. Mode 1 logs an existing number in by SMS code and then asks for a password. Mode 2
 * sets a password from the settings. logInBySms prepares a signed-up user, logs out and walks the
 * screen from the code step to the password step, and the first two tests start there. The
 * assertions read titles, toasts, the current user's fields and the activity started next.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.ui.MainActivity;
import com.dorbeza.ui.RegisterAndSetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** An existing number logs in by SMS code and sets a password (J14 log-in branch, J15, J16). */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    /** The SMS log-in screen of a signed-up, logged-out user, at the password step. */
    private static RegisterAndSetPwdActivity logInBySms(String phone) throws Exception {
        // The user is saved with the "unsetPassword" tag so the stored user carries it; the first
        // test expects that list to be empty once a password is set.
        AVUser user = TestSupport.signUp(phone, "短信");
        user.put("extendUserTags", Arrays.asList("unsetPassword"));
        user.save();
        // Logging out means the screen has no current session, so a correct code has to log this
        // existing user in again.
        AVUser.logOut();
        RegisterAndSetPwdActivity screen = Screens.open(RegisterAndSetPwdActivity.class,
                RegisterAndSetPwdActivity.createIntent(RuntimeEnvironment.getApplication(), 1));
        assertEquals(string(R.string.guide_login), text(screen, R.id.actionbar_title));
        assertEquals(View.GONE, screen.findViewById(R.id.register_clause_layout).getVisibility());
        // askCode requests a code for the phone on this screen and returns it; the code is typed
        // and next is tapped, and the logged-in object id must be the one signUp created.
        String code = SignUpTest.askCode(screen, phone);
        type(screen, R.id.register_code, code);
        tap(screen, R.id.verify_action_next);
        assertEquals(user.getObjectId(), AVUser.getCurrentUser().getObjectId());
        assertEquals(string(R.string.register_input_password), text(screen, R.id.actionbar_title));
        return screen;
    }

    @Test
    public void anExistingNumberLogsInByCodeAndSetsAPassword() throws Exception {
        String phone = Screens.freshPhone();
        RegisterAndSetPwdActivity screen = logInBySms(phone);
        // "abc" leaves next disabled while "newpass1" enables it, so the check covers a rule on
        // the password's form, not only an empty field.
        type(screen, R.id.register_pwd, "abc");
        assertFalse(screen.findViewById(R.id.register_action_next).isEnabled());
        type(screen, R.id.register_pwd, "newpass1");
        tap(screen, R.id.register_action_next);
        assertEquals(string(R.string.add_password_success), toast());
        assertEquals(Arrays.asList(), AVUser.getCurrentUser().getList("extendUserTags"));
        next(screen, MainActivity.class);
        assertTrue(screen.isFinishing());

        // Logging out and in again with the new password shows it was stored with the account, not
        // only on the screen.
        AVUser.logOut();
        LoginTest.logIn(phone, "newpass1");
        assertEquals(phone, AVUser.getCurrentUser().getUsername());
    }

    @Test
    public void thePasswordCanBeSkipped() throws Exception {
        RegisterAndSetPwdActivity screen = logInBySms(Screens.freshPhone());
        tap(screen, "跳过");
        next(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPasswordSetFromTheSettingsGoesBackWithOk() throws Exception {
        TestSupport.signUp(Screens.freshPhone(), "设置");
        RegisterAndSetPwdActivity screen = Screens.open(RegisterAndSetPwdActivity.class,
                RegisterAndSetPwdActivity.createIntent(RuntimeEnvironment.getApplication(), 2));
        assertEquals(string(R.string.set_password), text(screen, R.id.actionbar_title));
        type(screen, R.id.register_pwd, "another1");
        tap(screen, R.id.register_action_next);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
