/*
 * Robolectric tests for the settings screen and the screens it opens. Each test first creates a
 * backend user with Profiles.user, opens a screen with Screens.open and taps views through tap.
 * They then check shared preferences, fields read back from the backend, started intents, dialogs,
 * toasts and the blocked users kept locally by FeelingDao.
 */
package com.dorbeza.profile;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.account.Screens;
import com.dorbeza.model.FeelingBlockedUser;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.ui.AboutUsActivity;
import com.dorbeza.ui.BlockedUserActivity;
import com.dorbeza.ui.ClauseActivity;
import com.dorbeza.ui.FeedBackActivity;
import com.dorbeza.ui.LoginActivity;
import com.dorbeza.ui.MainPageActivity;
import com.dorbeza.ui.RegisterAndSetPwdActivity;
import com.dorbeza.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.GregorianCalendar;

/** J158-J166: settings, the blacklist, feedback, the terms and about pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Settling after the click lets work the click posted finish before the test asserts.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.settle();
    }

    @Test
    public void soundAndVibrationSwitches() throws Exception {
        Profiles.user("Al");
        SettingActivity settings = Screens.open(SettingActivity.class);
        tap(settings, R.id.set_mute);
        tap(settings, R.id.set_vibrate);
        // getBoolean defaults to true, so a key never written reads as on and the switch check
        // fails.
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertFalse(prefs.getBoolean("sound", true));
        assertFalse(prefs.getBoolean("vibrate", true));
    }

    @Test
    public void paperPlanesAreRefusedAndAllowedAgain() throws Exception {
        AVUser me = Profiles.user("Al");
        SettingActivity settings = Screens.open(SettingActivity.class);
        tap(settings, R.id.set_paper_plane);
        assertEquals(settings.getString(R.string.paper_function_off), ShadowToast.getTextOfLatestToast());
        // The user is fetched again from the backend, so this checks the saved tag rather than the
        // local object.
        assertTrue(AVQuery.getQuery(AVUser.class).get(me.getObjectId()).getList("extendUserTags").contains("rejectPaperPlane"));
        // The row stays enabled after the first tap, so it can be tapped again to undo.
        assertTrue(settings.findViewById(R.id.set_paper_plane).isEnabled());
        tap(settings, R.id.set_paper_plane);
        assertFalse(AVQuery.getQuery(AVUser.class).get(me.getObjectId()).getList("extendUserTags").contains("rejectPaperPlane"));
    }

    @Test
    public void passwordIsOfferedWhileUnset() throws Exception {
        AVUser me = Profiles.user("Al");
        // The tag is saved before the screen is opened, so it is already on the backend when the
        // screen loads.
        me.put("extendUserTags", Arrays.asList("unsetPassword"));
        me.save();
        SettingActivity settings = Screens.open(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.set_password).getVisibility());
        tap(settings, R.id.set_password);
        Intent password = Profiles.next(settings);
        assertEquals(RegisterAndSetPwdActivity.class.getName(), password.getComponent().getClassName());
        // The default of 0 makes a missing "data" extra fail the check instead of passing.
        assertEquals(2, password.getIntExtra("data", 0));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        Profiles.user("Al");
        SettingActivity settings = Screens.open(SettingActivity.class);
        // rows and screens are parallel arrays: the row at index i must open the screen at index
        // i.
        int[] rows = {R.id.set_blocked_user, R.id.set_feedback, R.id.set_clause, R.id.set_about};
        Class<?>[] screens = {BlockedUserActivity.class, FeedBackActivity.class, ClauseActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(settings, rows[i]);
            // next consumes each started intent, so each round sees only the intent its own tap
            // started.
            assertEquals(screens[i].getName(), Profiles.next(settings).getComponent().getClassName());
        }
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        AVUser me = Profiles.user("Al");
        // The own page gets only the id extra, no nickname.
        Intent own = new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class).putExtra("id", me.getObjectId());
        // The page is set up and then paused, leaving it behind the settings screen as a paused
        // activity.
        ActivityController<MainPageActivity> page = Robolectric.buildActivity(MainPageActivity.class, own).setup().pause();
        SettingActivity settings = Screens.open(SettingActivity.class);
        tap(settings, R.id.set_logout);
        // The logout dialog is confirmed with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals(LoginActivity.class.getName(), Profiles.next(settings).getComponent().getClassName());
        assertNull(AVUser.getCurrentUser());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        // Back from login the own page asks for its data again, without a session.
        page.resume();
        TestSupport.settle();
        assertEquals("网络不好，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockedUserIsListed() throws Exception {
        // Bea is the user whose page is opened and blocked.
        AVUser b = Profiles.user("Bea");
        AVUser a = Profiles.user("Al");
        MainPageActivity page = Profiles.page(b);
        page.findViewById(R.id.main_page_more).performClick();
        // The first item of the more menu is picked, then its confirm dialog accepted.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        BlockedUserActivity blocked = Screens.open(BlockedUserActivity.class);
        ListView list = blocked.findViewById(R.id.blocked_user_list);
        // Exactly one entry, for Bea, and the empty-list text is hidden.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(b.getObjectId(), ((FeelingBlockedUser) list.getAdapter().getItem(0)).getBlockedTarget());
        assertEquals(View.GONE, blocked.findViewById(R.id.blocked_list_text).getVisibility());
    }

    @Test
    public void unblockRemovesTheUser() throws Exception {
        AVUser a = Profiles.user("Al");
        // The blocked entry is written straight through FeelingDao, so the list already holds one
        // row when the screen opens.
        FeelingBlockedUser user = new FeelingBlockedUser();
        user.setBlockedLoginUserId(a.getObjectId());
        user.setBlockedFrom(a.getObjectId());
        user.setBlockedTarget("someone");
        new FeelingDao(RuntimeEnvironment.getApplication()).saveBlockedUser(a.getObjectId(), user);
        BlockedUserActivity blocked = Screens.open(BlockedUserActivity.class);
        ListView list = blocked.findViewById(R.id.blocked_user_list);
        // Clicking row 0 opens a dialog whose first item removes the entry.
        list.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, blocked.findViewById(R.id.blocked_list_text).getVisibility());
        // The stored rows are checked as well as the adapter, so removal must reach the local
        // store.
        assertTrue(new FeelingDao(blocked).listBlockedUsers(a.getObjectId()).isEmpty());
    }

    @Test
    public void feedbackIsStored() throws Exception {
        Profiles.user("Al");
        FeedBackActivity feedback = Screens.open(FeedBackActivity.class);
        EditText advise = feedback.findViewById(R.id.feed_back_advise);
        advise.setText("希望加夜间模式");
        tap(feedback, R.id.actionbar_action_layout);
        assertEquals("感谢反馈", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The input is cleared once the feedback is sent.
        assertEquals("", advise.getText().toString());
        AVQuery<AVObject> replies = new AVQuery<>("FeedbackReply");
        replies.whereEqualTo("content", "希望加夜间模式");
        // Exactly one FeedbackReply row must carry the typed text.
        assertEquals(1, replies.find().size());
    }

    @Test
    public void termsAndAboutShowTheirPages() throws Exception {
        Profiles.user("Al");
        Activity[] pages = {Screens.open(ClauseActivity.class), Screens.open(AboutUsActivity.class)};
        String[] assets = {"feeling_clause.html", "about_us.html"};
        for (int i = 0; i < pages.length; i++) {
            WebView web = pages[i].findViewById(R.id.clause_container);
            assertEquals("file:///android_asset/" + assets[i], shadowOf(web).getLastLoadedUrl());
            // open throws if the asset is missing, and read returns -1 for an empty file, so both
            // fail here.
            assertTrue(pages[i].getAssets().open(assets[i]).read() > 0);
        }
    }

    @Test
    public void blockedAtNoonShowsTwelveOnA12HourClock() throws Exception {
        // The 12-hour format is set in system settings before the screen formats any time.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.TIME_12_24, "12");
        AVUser a = Profiles.user("Al");
        FeelingBlockedUser user = new FeelingBlockedUser();
        user.setBlockedLoginUserId(a.getObjectId());
        user.setBlockedFrom(a.getObjectId());
        user.setBlockedTarget("someone");
        // GregorianCalendar months are zero-based; hour 12 and minute 5 make five past noon, which
        // must show as 12:05 with the afternoon marker rather than as 0:05.
        user.setTimestamp(new GregorianCalendar(2015, 2, 5, 12, 5).getTimeInMillis());
        new FeelingDao(RuntimeEnvironment.getApplication()).saveBlockedUser(a.getObjectId(), user);
        BlockedUserActivity blocked = Screens.open(BlockedUserActivity.class);
        ListView list = blocked.findViewById(R.id.blocked_user_list);
        // getView with a null convertView builds the row directly instead of relying on a layout
        // pass.
        View row = list.getAdapter().getView(0, null, list);
        String date = ((TextView) row.findViewById(R.id.blocked_user_item_date)).getText().toString();
        // The formatted date is the failure message, so a mismatch shows what was printed.
        assertTrue(date, date.endsWith(" 12:05 下午"));
    }
}
