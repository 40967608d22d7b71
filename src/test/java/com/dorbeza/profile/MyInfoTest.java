/*
 * Covers the me screen and the screens it leads to: basic info, blackboard, tags and the
 * introduction editor. Each test seeds a user, opens the screen under test, and drives its
 * dialogs, its pickers or a returned activity result. It then checks the stored user or
 * Verification rows, and the text on the user's own profile page. tapOnMe shares setup and the
 * launch check among the navigation tests. pageSchool reads the school line, which confirms that
 * changes reach the profile page.
 */
package com.dorbeza.profile;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.account.Screens;
import com.dorbeza.ui.BlackBoardActivity;
import com.dorbeza.ui.ChooseSchoolActivity;
import com.dorbeza.ui.IntroduceActivity;
import com.dorbeza.ui.MeActivity;
import com.dorbeza.ui.MyInfoActivity;
import com.dorbeza.ui.TagsPickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** J144-J153: the "me" screen, basic info and the introduction. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    /**
     * Seeds Al, opens MeActivity, checks its school line, clicks the given view and returns the
     * intent that the click started. The school check runs in all four navigation tests, so any
     * change to the seeded school fails every one of them.
     */
    private static Intent tapOnMe(int id) throws Exception {
        Profiles.user("Al");
        MeActivity me = Screens.open(MeActivity.class);
        assertEquals("清华大学 2015", ((TextView) me.findViewById(R.id.me_school_info)).getText().toString());
        me.findViewById(id).performClick();
        return Profiles.next(me);
    }

    /** The school and grade line of the user's own profile page. */
    private static String pageSchool(AVUser me) {
        // Opens a new profile page on every call, so the line reflects data saved since the
        // previous read.
        return ((TextView) Profiles.page(me).findViewById(R.id.main_page_school)).getText().toString();
    }

    @Test
    public void meOpensBasicInfo() throws Exception {
        Intent info = tapOnMe(R.id.user_info_layout);
        assertEquals(MyInfoActivity.class.getName(), info.getComponent().getClassName());
        // The info screen receives the school name in the UserSchool extra.
        assertEquals("清华大学", info.getStringExtra("UserSchool"));
    }

    @Test
    public void meOpensTheBlackboard() throws Exception {
        assertEquals(BlackBoardActivity.class.getName(), tapOnMe(R.id.me_user_blackboard).getComponent().getClassName());
    }

    @Test
    public void meOpensTheTags() throws Exception {
        Intent tags = tapOnMe(R.id.me_user_tags);
        assertEquals(TagsPickActivity.class.getName(), tags.getComponent().getClassName());
        // The from extra tells the tag picker that MeActivity started it.
        assertEquals("MeActivity", tags.getStringExtra("from"));
    }

    @Test
    public void meOpensTheIntroduction() throws Exception {
        assertEquals(IntroduceActivity.class.getName(), tapOnMe(R.id.me_user_desc).getComponent().getClassName());
    }

    @Test
    public void avatarFromTheChooserIsClippedAndSaved() throws Exception {
        // An avatar is seeded first and its file id kept, so the test can show that the saved
        // avatar is a different file.
        AVUser me = Profiles.user("Al");
        me.put("avatar", new AVFile("avatar.jpg", Profiles.jpeg()));
        me.save();
        String first = me.getAVFile("avatar").getObjectId();
        MyInfoActivity info = Screens.open(MyInfoActivity.class);
        info.findViewById(R.id.my_info_avatar).performClick();
        Intent chooser = Profiles.next(info);
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(Profiles.jpegFile()));
        shadowOf(info).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photos", photos));
        // Idles the main looper for one second so that work posted after the result, including
        // showing the edit dialog, runs before the fragment is looked up by its tag.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        DialogFragment edit = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("photo_edit_dialog");
        // The action bar button of the edit dialog accepts the clip and saves it.
        edit.getView().findViewById(R.id.actionbar_action_layout).performClick();
        TestSupport.settle();
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals(first, AVQuery.getQuery(AVUser.class).get(me.getObjectId()).getAVFile("avatar").getObjectId());
    }

    @Test
    public void nicknameMustNotBeEmpty() throws Exception {
        AVUser me = Profiles.user("Al");
        MyInfoActivity info = Screens.open(MyInfoActivity.class);
        // Submits an empty name first, then Alan. The warning is still the latest toast after Alan
        // is saved, so a valid nickname adds no toast of its own.
        for (String nickname : new String[]{"", "Alan"}) {
            info.findViewById(R.id.my_info_nickname).performClick();
            ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input_dialog_edit)).setText(nickname);
            ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
            TestSupport.settle();
        }
        assertEquals("亲~昵称不能为空哟!", ShadowToast.getTextOfLatestToast());
        assertEquals("Alan", AVQuery.getQuery(AVUser.class).get(me.getObjectId()).getString("nickname"));
        assertEquals("Alan", ((TextView) Profiles.page(me).findViewById(R.id.main_page_nickname)).getText().toString());
    }

    @Test
    public void gradeFromThePicker() throws Exception {
        AVUser me = Profiles.user("Al");
        MyInfoActivity info = Screens.open(MyInfoActivity.class);
        info.findViewById(R.id.my_info_grade).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) picker.findViewById(R.id.picker_number2)).setValue(1);
        picker.findViewById(R.id.picker_positive).performClick();
        TestSupport.settle();
        // The expected grade uses the current calendar year, so the test holds in any year.
        String grade = "本科" + Calendar.getInstance().get(Calendar.YEAR) + "级";
        assertEquals(grade, AVQuery.getQuery(AVUser.class).get(me.getObjectId()).getString("grade"));
        assertEquals("清华大学的" + grade, pageSchool(me));
    }

    @Test
    public void schoolChangeIsShownAndVerified() throws Exception {
        AVUser me = Profiles.user("Al");
        MyInfoActivity info = Screens.open(MyInfoActivity.class);
        // Changing school first asks for confirmation, and its positive button opens
        // ChooseSchoolActivity.
        info.findViewById(R.id.my_info_school).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        Intent chooser = Profiles.next(info);
        assertEquals(ChooseSchoolActivity.class.getName(), chooser.getComponent().getClassName());
        // What the chooser does with a school picked on its map.
        AVObject school = new AVQuery<>("School").find().get(1);
        AVUser.getCurrentUser().put("school", AVObject.createWithoutData("School", school.getObjectId()));
        AVUser.getCurrentUser().save();
        // The result carries the picked school id and type 1. On its return, the info screen shows
        // the new school and a Verification row with verifyType 2 is filed for the applicant.
        Intent picked = new Intent().putExtra("schoolId", school.getObjectId()).putExtra("type", 1);
        shadowOf(info).receiveResult(chooser, Activity.RESULT_OK, picked);
        TestSupport.settle();
        assertEquals("北京大学", ((TextView) info.findViewById(R.id.my_info_school_text)).getText().toString());
        AVQuery<AVObject> verifications = new AVQuery<>("Verification");
        verifications.whereEqualTo("applicant", me.getObjectId());
        assertEquals(2, verifications.find().get(0).getInt("verifyType"));
        // The profile line pairs the new school with 2015, the value the me screen showed beside
        // the old school.
        assertEquals("北京大学的2015", pageSchool(me));
    }

    @Test
    public void genderAndSchoolAreShown() throws Exception {
        Profiles.user("Al");
        MyInfoActivity info = Screens.open(MyInfoActivity.class);
        // The seeded user shows as 男 at 清华大学, and the back view in the action bar finishes the
        // screen.
        assertEquals("男", ((TextView) info.findViewById(R.id.my_info_sex_text)).getText().toString());
        assertEquals("清华大学", ((TextView) info.findViewById(R.id.my_info_school_text)).getText().toString());
        info.findViewById(R.id.actionbar_back_layout).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void introductionIsPublished() throws Exception {
        AVUser me = Profiles.user("Al");
        IntroduceActivity intro = Screens.open(IntroduceActivity.class);
        ((EditText) intro.findViewById(R.id.introduceEditText)).setText("爱跑步");
        // Publishing toasts success, closes the editor, and makes the profile page show the new
        // introduction.
        intro.findViewById(R.id.actionbar_action_layout).performClick();
        TestSupport.settle();
        assertEquals(intro.getString(R.string.user_introduce_publish_success), ShadowToast.getTextOfLatestToast());
        assertTrue(intro.isFinishing());
        assertEquals("爱跑步", ((TextView) Profiles.page(me).findViewById(R.id.main_page_intro)).getText().toString());
    }

    @Test
    public void meOpensForAUserWithoutASchool() throws Exception {
        AVUser me = Profiles.user("Al");
        // With the school pointer cleared, MeActivity must still open and show the name.
        me.put("school", null);
        me.save();
        MeActivity page = Screens.open(MeActivity.class);
        assertEquals("Al", ((TextView) page.findViewById(R.id.me_name)).getText().toString());
    }
}
