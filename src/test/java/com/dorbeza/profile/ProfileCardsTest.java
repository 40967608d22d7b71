/*
 * Checks the cards and photo tile of a profile page in two roles. As a viewer, access depends on
 * the feeling value towards the owner; as the owner, the user edits their own fields. Tests seed
 * users and blackboard fields through Profiles.user and set a feeling with Profiles.feeling. They
 * then open the page and read a card by its title string with Profiles.shown, or click it through
 * Profiles.card. The owner tests fill empty fields three ways: the input dialog, a single wheel,
 * or linked province and city wheels. Each owner test then reads the Blackboard row back.
 */
package com.dorbeza.profile;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.ui.BlackBoardActivity;
import com.dorbeza.ui.ImagePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J138-J141: the cards and photos of a profile page, another user's and one's own. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCardsTest {

    /**
     * Returns the title of the newest alert dialog, which tells the unlock explanation apart from
     * other dialogs.
     */
    private static String dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void cardsUnlockByFeelingAndOwnBlackboard() throws Exception {
        // Bea fills three fields and has one wall photo. Al fills only eat, and his feeling
        // towards Bea is set to 6.
        AVUser b = Profiles.user("Bea", "eat", "火锅", "major", "数学", "hometown", "北京");
        Profiles.wallPhoto(b);
        AVUser a = Profiles.user("Al", "eat", "面条");
        Profiles.feeling(a, b, 6);
        Activity page = Profiles.page(b);
        // At that value grade and eat show, while major, hometown and the photo stay locked. The
        // one field shown among Bea's three, eat, is also the only one Al filled.
        assertEquals("2015", Profiles.shown(page, R.string.black_board_grade));
        assertEquals("火锅", Profiles.shown(page, R.string.black_board_eat));
        assertEquals("locked", Profiles.shown(page, R.string.black_board_major));
        assertEquals("locked", Profiles.shown(page, R.string.black_board_hometown));
        assertEquals(View.VISIBLE, Profiles.photo(page).findViewById(R.id.iv_lock).getVisibility());
    }

    @Test
    public void unlockedPhotoShowsAtItsOwnSize() throws Exception {
        AVUser b = Profiles.user("Bea");
        Profiles.wallPhoto(b);
        Profiles.feeling(Profiles.user("Al"), b, 100);
        ImageView image = Profiles.photo(Profiles.page(b)).findViewById(R.id.image);
        // Waits for the loaded image. Layer 1 of the TransitionDrawable is the incoming photo, and
        // its width of 40 must match the stored image's own size.
        Profiles.until(() -> image.getDrawable() instanceof TransitionDrawable);
        Drawable shown = ((TransitionDrawable) image.getDrawable()).getDrawable(1);
        assertEquals(40, ((BitmapDrawable) shown).getBitmap().getWidth());
    }

    @Test
    public void phoneShowsOnlyWhenPublic() throws Exception {
        AVUser b = Profiles.user("Bea");
        Profiles.feeling(Profiles.user("Al"), b, 100);
        // Even at feeling 100 the phone card reads 未公开 until phonePublic is stored as true. A
        // newly opened page then shows the number.
        assertEquals("未公开", Profiles.shown(Profiles.page(b), R.string.black_board_phone));
        AVObject board = b.getAVObject("blackboard");
        board.put("phonePublic", true);
        board.save();
        assertEquals(b.getMobilePhoneNumber(), Profiles.shown(Profiles.page(b), R.string.black_board_phone));
    }

    @Test
    public void lockedCardsExplainAndOpenTheOwnBlackboard() throws Exception {
        AVUser b = Profiles.user("Bea", "major", "数学");
        Profiles.wallPhoto(b);
        AVUser a = Profiles.user("Al");
        Profiles.feeling(a, b, 6);
        Activity page = Profiles.page(b);
        // Hometown and the photo, both locked at 6, must raise the unlock explanation dialog.
        Profiles.card(page, R.string.black_board_hometown).performClick();
        assertEquals(page.getString(R.string.balck_board_unlock_title), dialogTitle());
        Profiles.photo(page).performClick();
        assertEquals(page.getString(R.string.balck_board_unlock_title), dialogTitle());
        // Major is locked too, but its dialog's positive button opens the viewer's own
        // BlackBoardActivity.
        Profiles.card(page, R.string.black_board_major).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals(BlackBoardActivity.class.getName(), Profiles.next(page).getComponent().getClassName());

        // After the feeling is raised to 100, a reopened page lets the photo open the pager with
        // Bea's single URL.
        Profiles.feeling(a, b, 100);
        page = Profiles.page(b);
        Profiles.photo(page).performClick();
        Intent pager = Profiles.next(page);
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getStringArrayExtra("image_urls").length);
    }

    @Test
    public void ownPageShowsThePhotoWall() throws Exception {
        AVUser me = Profiles.user("Al");
        AVObject wall = Profiles.wallPhoto(me);
        Activity page = Profiles.page(me);
        // On the user's own page, the photo opens the pager with exactly the one stored URL.
        Profiles.photo(page).performClick();
        Intent pager = Profiles.next(page);
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertArrayEquals(new String[]{wall.getAVFile("photo").getUrl()}, pager.getStringArrayExtra("image_urls"));
    }

    @Test
    public void ownPageFillsAnEmptyField() throws Exception {
        AVUser me = Profiles.user("Al");
        Activity page = Profiles.page(me);
        // An empty major card on the user's own page opens an input dialog whose view is the
        // EditText itself. After confirming, both the card and the stored Blackboard hold 物理.
        Profiles.card(page, R.string.black_board_major).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("物理");
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals("物理", Profiles.shown(page, R.string.black_board_major));
        String board = me.getAVObject("blackboard").getObjectId();
        assertEquals("物理", new AVQuery<>("Blackboard").get(board).getString("major"));
    }

    @Test
    public void ownPageFillsAnEmptyFieldFromThePicker() throws Exception {
        AVUser me = Profiles.user("Al");
        Activity page = Profiles.page(me);
        // The star card opens a wheel that is confirmed unturned. The shown value only has to be
        // in the star array and equal the stored starSign.
        Profiles.card(page, R.string.black_board_star).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_positive).performClick();
        TestSupport.settle();
        String star = Profiles.shown(page, R.string.black_board_star);
        assertTrue(Arrays.asList(page.getResources().getStringArray(R.array.black_board_star_array)).contains(star));
        assertEquals(star, new AVQuery<>("Blackboard").get(me.getAVObject("blackboard").getObjectId()).getString("starSign"));
    }

    @Test
    public void ownHometownCityFollowsTheProvinceWheel() throws Exception {
        AVUser me = Profiles.user("Al");
        Activity page = Profiles.page(me);
        Profiles.card(page, R.string.black_board_hometown).performClick();
        // Settles so the hometown dialog and its wheels are ready before they are turned.
        TestSupport.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks a province, then a city, then a different province. The city and district must
        // follow the last province, so the stored text starts with 浙江省 and drops the earlier 深圳市.
        turn(dialog, R.id.picker_number, 2);      // 广东省
        turn(dialog, R.id.picker_number_sec, 1);  // 深圳市
        turn(dialog, R.id.picker_number, 3);      // 浙江省
        dialog.getButton(BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals("浙江省杭州市上城区", Profiles.shown(page, R.string.black_board_hometown));
    }

    /** Turns a wheel as a finger would, telling its listener. */
    private static void turn(Dialog dialog, int id, int value) {
        // Calls setValueInternal with notify set to true so the wheel fires its value-change
        // listener, which is what lets the city wheel follow; setValue alone does not notify.
        ReflectionHelpers.callInstanceMethod(dialog.findViewById(id), "setValueInternal",
                ClassParameter.from(int.class, value),
                ClassParameter.from(boolean.class, true));
    }
}
