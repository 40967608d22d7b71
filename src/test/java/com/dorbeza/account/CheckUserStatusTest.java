/*
 * Drives DialogUtils.checkUserStatus with a status value put on the current user. Each test checks
 * the boolean the gate returns, the dialog it shows and the screen that dialog's positive button
 * opens. check signs up a user only when none is logged in, builds a fresh plain host activity and
 * resets the recorded alert dialogs before the call, so the returned dialog belongs to that call
 * alone. press taps a button and reads the next started intent from that same host, so each press
 * must follow the check that produced its dialog.
 */
package com.dorbeza.account;

import static com.dorbeza.account.Screens.next;
import static com.dorbeza.account.Screens.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.ui.MyInfoActivity;
import com.dorbeza.ui.RegisterStepThreeActivity;
import com.dorbeza.ui.RegisterStepTwoActivity;
import com.dorbeza.util.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The gate before posting, liking, chatting and flying a plane: DialogUtils.checkUserStatus. */
@RunWith(RobolectricTestRunner.class)
public class CheckUserStatusTest {

    /**
     * Set by every check call and read by press.
     */
    private Activity host;

    /** Checks a user of that status from a screen; returns the dialog shown, or null. */
    private AlertDialog check(int status, boolean allowed) throws Exception {
        // Within one test the user from an earlier check is kept, so a second check sees fields
        // changed in between, as the school test relies on.
        if (AVUser.getCurrentUser() == null) {
            TestSupport.signUp(Screens.freshPhone(), "状态");
        }
        AVUser.getCurrentUser().put("status", status);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Without this reset, a dialog left from an earlier check would be returned when this call
        // shows none, and the null assertions would fail.
        ShadowAlertDialog.reset();
        assertEquals(allowed, DialogUtils.checkUserStatus(host));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the dialog's button and returns the screen it opened. */
    private Intent press(AlertDialog dialog, int button, Class<? extends Activity> type) {
        dialog.getButton(button).performClick();
        TestSupport.settle();
        return next(host, type);
    }

    @Test
    public void aNormalUserPassesAndOtherValuesStopSilently() throws Exception {
        // Status 1 passes with no dialog, and 7, which matches none of the handled values, is
        // refused and also shows nothing.
        assertNull(check(1, true));
        assertNull(check(7, false));
    }

    @Test
    public void anUnfinishedProfileMustBeCompleted() throws Exception {
        AlertDialog dialog = check(0, false);
        assertEquals(string(R.string.userStatusZeroTitle), shadowOf(dialog).getTitle().toString());
        // The profile dialog cannot be dismissed, so the positive button is the only way on.
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(press(dialog, AlertDialog.BUTTON_POSITIVE, RegisterStepTwoActivity.class)
                .getBooleanExtra("setupInfo", false));
        // Opening the profile step also finishes the host screen.
        assertTrue(host.isFinishing());
    }

    @Test
    public void aRejectedAvatarIsVerifiedAgain() throws Exception {
        AlertDialog dialog = check(2, false);
        assertEquals(string(R.string.userStatusTwo), shadowOf(dialog).getMessage().toString());
        assertTrue(press(dialog, AlertDialog.BUTTON_POSITIVE, MyInfoActivity.class).getBooleanExtra("verifyAvatar", false));
    }

    @Test
    public void underReviewAndRestrictedUsersAreOnlyTold() throws Exception {
        assertEquals(string(R.string.userStatusThree), shadowOf(check(3, false)).getMessage().toString());
        assertEquals(string(R.string.userStatusFive), shadowOf(check(5, false)).getMessage().toString());
    }

    @Test
    public void anUnverifiedSchoolIsVerifiedByStudentCardOrChosenFirst() throws Exception {
        AlertDialog dialog = check(4, false);
        Intent card = press(dialog, AlertDialog.BUTTON_POSITIVE, RegisterStepThreeActivity.class);
        // With a school set, the positive button opens the student-card step with the school's id,
        // an update flag and a studentIdVerify of "0".
        assertEquals(AVUser.getCurrentUser().getAVObject("school").getObjectId(), card.getStringExtra("schoolId"));
        assertTrue(card.getBooleanExtra("update", false));
        assertEquals("0", card.getStringExtra("studentIdVerify"));

        // Once the school is cleared, the same status 4 opens the profile screen with verifySchool
        // instead.
        AVUser.getCurrentUser().put("school", null);
        dialog = check(4, false);
        assertTrue(press(dialog, AlertDialog.BUTTON_POSITIVE, MyInfoActivity.class).getBooleanExtra("verifySchool", false));
    }
}
