/*
 * Robolectric tests for MainActivity's start-up and its handling of server data. They cover the
 * session check, the post warning copied from Config into preferences, and CacheNotification rows:
 * code 9 logs out only the installation it names, code 3 feeds the community badge, and code 4
 * pops a mutual-feeling dialog. They also cover the first-run blackboard prompt, the update offer,
 * tab switching and the double back press that exits. Most tests sign up through TestSupport,
 * which leaves that user logged in, and then open the screen with MainScreens.openMain.
 * Notification rows are seeded before the screen opens, except where a broadcast makes it read
 * them again.
 */
package com.dorbeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dorbeza.ui.fragment.MainScreens.openMain;
import static com.dorbeza.ui.fragment.MainScreens.phone;

/** J46-J51: the main screen's checks, server notifications, prompts and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withoutSessionGoesToLogin() {
        // Nobody has signed up, so there is no current user and only create() is needed to reach
        // the session check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        TestSupport.settle();
        assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A missing session shows the expiry toast, starts LoginActivity and finishes the main
        // screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedInUserGetsThePostWarning() throws AVException {
        TestSupport.signUp(phone(), "小明");
        openMain();
        // The expected text is read from the "defaultPostWarning" row of the Config class, so the
        // test follows whatever value is stored there.
        AVQuery<AVObject> config = new AVQuery<>("Config");
        config.whereEqualTo("key", "defaultPostWarning");
        assertEquals(config.find().get(0).getString("value"),
                PrefsHelper.getString2(RuntimeEnvironment.getApplication(), "defaultPostWarning", null));
    }

    @Test
    public void logoutNoticeForThisInstallationLeadsToLogin() throws AVException {
        AVUser user = TestSupport.signUp(phone(), "小明");
        MainActivity activity = openMain();
        // The code-9 notice names this device's installation id, quoted as a JSON string.
        AVObject row = TestSupport.cacheNotification(user, 9, "\"" + AVInstallation.getCurrentInstallation().getInstallationId() + "\"", 1);
        // The broadcast makes the running screen read its notifications again, after the notice is
        // stored.
        activity.sendBroadcast(new Intent("com.dorbeza.COMMUNITY_UPDATE"));
        TestSupport.settle();
        // The current user is logged out before any button is pressed.
        assertNull(AVUser.getCurrentUser());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.re_login_title), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The default is true, so this passes only once the confirm button has stored "relogin" as
        // false.
        assertFalse(PrefsHelper.getBoolean2(activity, "relogin", true));
        // The handled notice is deleted from the server.
        assertTrue(new AVQuery<>("CacheNotification").whereEqualTo("objectId", row.getObjectId()).find().isEmpty());
    }

    @Test
    public void logoutNoticeForAnotherInstallationIsLeft() throws AVException {
        AVUser user = TestSupport.signUp(phone(), "小明");
        // A code-9 notice naming another installation is seeded before the screen opens, and the
        // user stays signed in.
        TestSupport.cacheNotification(user, 9, "another-device", 1);
        openMain();
        assertEquals(user.getObjectId(), AVUser.getCurrentUser().getObjectId());
    }

    @Test
    public void communityNoticesShowBadgeAndMutualFeelingPopsUp() throws AVException {
        AVUser user = TestSupport.signUp(phone(), "小明");
        // Two code-3 notices give a badge of "2"; the code-4 notice does not add to it.
        TestSupport.cacheNotification(user, 3, "", 1);
        TestSupport.cacheNotification(user, 3, "", 1);
        // The code-4 notice carries the other user's profile, and its nickname goes into the
        // feeling dialog.
        TestSupport.cacheNotification(user, 4, "{\"nickname\":\"小红\",\"objectId\":\"x\",\"gender\":\"false\",\"avatar\":\"\"}", 1);
        MainActivity activity = openMain();
        TextView badge = (TextView) activity.findViewById(R.id.activity_community_unread_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        TextView feeling = (TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.feeling_alert_text);
        assertEquals("你和小红已相互feeling！！！duang~duang~duang~", feeling.getText().toString());
    }

    @Test
    public void firstRunPromptOpensBlackboard() throws AVException {
        TestSupport.signUp(phone(), "小明");
        MainActivity activity = openMain();
        AlertDialog prompt = null;
        // Start-up can show several dialogs, so the prompt is picked out by its title; if none
        // matches, prompt stays null and the click below fails the test.
        for (android.app.Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
            if (activity.getString(R.string.fillBlackBoardTitle).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                prompt = (AlertDialog) dialog;
            }
        }
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Confirming the prompt opens BlackBoardActivity.
        assertEquals(BlackBoardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newerVersionOffersUpdate() throws AVException {
        AVQuery<AVObject> query = new AVQuery<>("Config");
        query.whereEqualTo("key", "feelingAndroidUpdateInfo");
        AVObject info = query.find().get(0);
        String seeded = info.getString("value");
        // The stored update info is replaced with version "2", which the expected "更新" dialog
        // shows is treated as newer than the app.
        info.put("value", "{\"feelingAndroidVersion\":\"2\",\"feelingAndroidUrl\":\"\",\"feelingAndroidChangeLog\":\"修复问题\",\"packageSize\":\"5M\"}");
        info.save();
        // The finally block puts the seeded value back, so later tests see the Config row
        // unchanged even if this one fails.
        try {
            TestSupport.signUp(phone(), "小明");
            openMain();
            String shown = "";
            // The titles of every shown dialog that has a dialog_title view are joined; the result
            // must be exactly "更新", so no other such dialog may appear.
            for (android.app.Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
                TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
                shown += title == null ? "" : title.getText();
            }
            assertEquals("更新", shown);
        } finally {
            info.put("value", seeded);
            info.save();
        }
    }

    @Test
    public void chatTabTurnsToMessagePage() throws AVException {
        TestSupport.signUp(phone(), "小明");
        MainActivity activity = openMain();
        activity.findViewById(R.id.chat_tab).performClick();
        // The chat tab is pager page 0, and selection moves from the home tab to it.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.main_pager)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.chat_tab).isSelected());
        assertFalse(activity.findViewById(R.id.home_tab).isSelected());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() throws AVException {
        TestSupport.signUp(phone(), "小明");
        MainActivity activity = openMain();
        // The first back press only shows a toast; the second one, given straight after, finishes
        // the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_once_more_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
