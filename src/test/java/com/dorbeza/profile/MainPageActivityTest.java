/*
 * Exercises MainPageActivity, the profile page, from two sides: a viewer on another user's page,
 * and a user on their own page. Tests build users with Profiles.user and open a page with
 * Profiles.page. They then click its views and check the next started intent, the latest toast or
 * dialog, or rows read back from the backend. Some tests switch the logged-in user with
 * Profiles.logIn, so that one user's action can be checked from the other side. confirm and
 * sendFeeling wrap the usual tap-then-confirm sequence and settle afterwards, so writes finish
 * before any assertion.
 */
package com.dorbeza.profile;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.account.Screens;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.ui.ChatActivity;
import com.dorbeza.ui.MainActivity;
import com.dorbeza.ui.MainPageActivity;
import com.dorbeza.ui.MeActivity;
import com.dorbeza.ui.PhotoActivity;
import com.dorbeza.ui.SettingActivity;
import com.dorbeza.ui.adapter.SimplePageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J130-J137: the profile page of another user and of oneself. */
@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

    /**
     * Clicks the positive button of whichever alert dialog was shown last, then settles. Callers
     * must have just raised the dialog they mean to confirm.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        TestSupport.settle();
    }

    /**
     * Taps the feeling area and confirms the dialog it raises, so one call sends one feeling.
     */
    private static void sendFeeling(MainPageActivity page) {
        page.findViewById(R.id.main_page_feeling_layout).performClick();
        confirm();
    }

    @Test
    public void sayHiOpensAFirstChat() throws Exception {
        // Bea is created first and Al second. The test treats Al as the one viewing Bea's page,
        // which is why the chat button reads as a greeting.
        AVUser b = Profiles.user("Bea");
        Profiles.user("Al");
        MainPageActivity page = Profiles.page(b);
        assertEquals("打招呼", ((TextView) page.findViewById(R.id.main_page_chat_btn)).getText().toString());
        page.findViewById(R.id.main_page_chat_layout).performClick();
        Intent chat = Profiles.next(page);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The default false passed to getBooleanExtra makes a missing isFirstTime extra fail this
        // check.
        assertTrue(chat.getBooleanExtra("isFirstTime", false));
    }

    @Test
    public void feelingsSentBothWaysRaiseTheMutualDialog() throws Exception {
        AVUser b = Profiles.user("Bea");
        AVUser a = Profiles.user("Al");
        MainPageActivity page = Profiles.page(b);
        // The first feeling toasts success and disables the area. A second send still ends in the
        // once-only toast, which covers the duplicate case.
        sendFeeling(page);
        assertEquals(page.getString(R.string.main_page_feeling_success), ShadowToast.getTextOfLatestToast());
        assertFalse(page.findViewById(R.id.main_page_feeling_layout).isEnabled());
        sendFeeling(page);
        assertEquals(page.getString(R.string.main_page_feeling_once), ShadowToast.getTextOfLatestToast());

        // Switches to Bea and sends a feeling back to Al, which completes the pair and raises the
        // mutual dialog naming Al.
        Profiles.logIn(b);
        sendFeeling(Profiles.page(a));
        AlertDialog mutual = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你和Al已相互feeling！！！duang~duang~duang~",
                ((TextView) mutual.findViewById(R.id.feeling_alert_text)).getText().toString());
        // The crossing also stores a CacheNotification row for Al, with operation code 4 and
        // content that includes Bea's id.
        AVQuery<AVObject> notices = new AVQuery<>("CacheNotification");
        notices.whereEqualTo("user", a.getObjectId());
        AVObject notice = notices.find().get(0);
        assertEquals(4, notice.getInt("operationCode"));
        assertTrue(notice.getString("content").contains(b.getObjectId()));
    }

    @Test
    public void theMutualDialogAtTheNextLoginCancelsWithoutAChat() throws Exception {
        AVUser b = Profiles.user("Bea");
        AVUser a = Profiles.user("Al");
        // Feelings cross as in the previous test; then Al logs in again and opens MainActivity,
        // which must raise the mutual dialog, this time naming Bea.
        sendFeeling(Profiles.page(b));
        Profiles.logIn(b);
        sendFeeling(Profiles.page(a));
        Profiles.logIn(a);
        Screens.open(MainActivity.class);
        AlertDialog mutual = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你和Bea已相互feeling！！！duang~duang~duang~",
                ((TextView) mutual.findViewById(R.id.feeling_alert_text)).getText().toString());
        // The negative button only has to dismiss the dialog.
        mutual.getButton(BUTTON_NEGATIVE).performClick();
        TestSupport.settle();
        assertFalse(mutual.isShowing());
    }

    @Test
    public void blockTheUser() throws Exception {
        AVUser b = Profiles.user("Bea");
        AVUser a = Profiles.user("Al");
        MainPageActivity page = Profiles.page(b);
        // Blocks Bea twice. The first pass must toast success and the second the already-blocked
        // text, so the duplicate path is checked too.
        for (String toast : Arrays.asList("已拉黑", "你已经拉黑过了，无需再次拉黑")) {
            page.findViewById(R.id.main_page_more).performClick();
            // Entry 0 of the more menu is the block action, and confirm accepts its dialog.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            confirm();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        // The local FeelingDao lists Al's blocked users, and the first one must be Bea.
        assertEquals(b.getObjectId(), new FeelingDao(page).listBlockedUsers(a.getObjectId()).get(0).getBlockedTarget());
    }

    @Test
    public void avatarOpensThePhotoViewerBlurredByFeeling() throws Exception {
        AVUser b = Profiles.user("Bea");
        // Bea gets a stored avatar, and Al's feeling towards her is set to 50 before the page
        // opens.
        b.put("avatar", new AVFile("avatar.jpg", Profiles.jpeg()));
        b.save();
        Profiles.feeling(Profiles.user("Al"), b, 50);
        MainPageActivity page = Profiles.page(b);
        page.findViewById(R.id.main_page_avatar).performClick();
        Intent photo = Profiles.next(page);
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        // The viewer receives the avatar file's own URL.
        assertEquals(b.getAVFile("avatar").getUrl(), photo.getStringExtra("intent_photo_url"));
        assertEquals(2, photo.getIntExtra("intent_photo_type", 0));
        // The default blur, 30, halves at feeling 50.
        assertEquals(15, photo.getIntExtra("intent_photo_blur", 0));
    }

    @Test
    public void unknownProfileAsksToRetry() throws Exception {
        Profiles.user("Al");
        // An id that matches no user makes the page toast a retry message instead of showing a
        // profile.
        Screens.open(MainPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class).putExtra("id", "nobody"));
        assertEquals("网络不好，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerBackgroundFromTheChooser() throws Exception {
        AVUser me = Profiles.user("Al");
        MainPageActivity page = Profiles.page(me);
        // On the user's own page, tapping the header opens a chooser. Returning one JPEG must
        // leave a bgImg file on the user, read back from the backend.
        page.findViewById(R.id.main_page_header_image).performClick();
        Intent chooser = Profiles.next(page);
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(Profiles.jpegFile()));
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photos", photos));
        TestSupport.settle();
        assertNotNull(AVQuery.getQuery(AVUser.class).get(me.getObjectId()).getAVFile("bgImg"));
    }

    @Test
    public void settingsLogOutClosesThePage() throws Exception {
        MainPageActivity page = Profiles.page(Profiles.user("Al"));
        page.findViewById(R.id.main_page_settings).performClick();
        Intent settings = Profiles.next(page);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // An OK result from settings must finish the page and pass RESULT_OK on to the page's own
        // caller.
        shadowOf(page).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void editProfileOpensMe() throws Exception {
        MainPageActivity page = Profiles.page(Profiles.user("Al"));
        page.findViewById(R.id.main_page_edit_profile).performClick();
        assertEquals(MeActivity.class.getName(), Profiles.next(page).getComponent().getClassName());
    }

    @Test
    public void secondTabHoldsTheUsersPosts() throws Exception {
        AVUser b = Profiles.user("Bea");
        Profiles.user("Al");
        MainPageActivity page = Profiles.page(b);
        // Index 1 of the pager is the posts tab. Its fragment receives the viewed user's id as
        // targetId.
        SimplePageAdapter pages = (SimplePageAdapter) ((ViewPager) page.findViewById(R.id.main_page_viewpager)).getAdapter();
        assertEquals(page.getString(R.string.main_page_other_posts), pages.getPageTitle(1));
        assertEquals(b.getObjectId(), pages.getItem(1).getArguments().getString("targetId"));
    }
}
