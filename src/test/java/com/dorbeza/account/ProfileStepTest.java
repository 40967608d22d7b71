/*
 * Walks the profile step of sign-up through each required field and checks what is stored on the
 * user at submit. The helpers answer the screen as a user would. addPhoto taps through the photo
 * dialog, feeds the chooser result and confirms the edit dialog. answer returns a result to a
 * screen started for one, and chooseGrade sets both number pickers. The first test taps next after
 * each field, and each toast names the next missing one, which fixes the check order: photo,
 * gender, school, grade, tags. The second test opens the screen with setupInfo for an existing
 * user and expects it to end on main.
 */
package com.dorbeza.account;

import static com.dorbeza.account.Screens.next;
import static com.dorbeza.account.Screens.tap;
import static com.dorbeza.account.Screens.text;
import static com.dorbeza.account.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.model.AvosUser;
import com.dorbeza.ui.ChooseSchoolActivity;
import com.dorbeza.ui.MainActivity;
import com.dorbeza.ui.PaperPlaneActivity;
import com.dorbeza.ui.RegisterStepTwoActivity;
import com.dorbeza.ui.TagsPickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The profile step of sign-up: photo, gender, school, grade, tags, submit (J17-J22). */
@RunWith(RobolectricTestRunner.class)
public class ProfileStepTest {

    /**
     * A path relative to the directory the tests run from, handed to the screen as the chosen
     * photo.
     */
    static final String PHOTO = "src/main/res/drawable/head.png";

    /** Answers the screen's request for another screen of that class with data. */
    private static void answer(Activity screen, Class<?> type, Intent data) {
        // Takes the most recent start-for-result, checks that it targets the expected class, and
        // delivers RESULT_OK with the data as the system would on return.
        IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, data);
        TestSupport.settle();
    }

    /** Adds the face photo from the photo chooser and confirms it in the editor at the given blur. */
    private static void addPhoto(RegisterStepTwoActivity screen) {
        tap(screen, R.id.register_add_identify);
        // The positive button of the first dialog opens the photo chooser, which is requested with
        // code 1990.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1990, chooser.requestCode);
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("photos", new ArrayList<>(Arrays.asList(PHOTO))));
        // Idling a second lets the delayed work after the chooser result run, so the edit dialog
        // fragment exists when it is looked up by tag.
        shadowMainLooper().idleFor(Duration.ofMillis(1000));
        TestSupport.settle();
        DialogFragment editor = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("photo_edit_dialog");
        // Tapping the editor's action layout confirms the photo.
        editor.getDialog().findViewById(R.id.actionbar_action_layout).performClick();
        TestSupport.settle();
    }

    private static void chooseGrade(RegisterStepTwoActivity screen) {
        tap(screen, R.id.register_spinner_grade);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker years = (NumberPicker) picker.findViewById(R.id.picker_number);
        // The first displayed year is the current one, so value 1 picks the year before; if the
        // current year is Y, the grade label reads "本科" + (Y-1) + "级".
        assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), years.getDisplayedValues()[0]);
        years.setValue(1);
        ((NumberPicker) picker.findViewById(R.id.picker_number2)).setValue(1);
        picker.findViewById(R.id.picker_positive).performClick();
        TestSupport.settle();
    }

    @Test
    public void theProfileIsCheckedInOrderThenStoredAndThePlaneFlies() throws Exception {
        AvosUser account = Screens.unfinishedAccount();
        AVUser me = AVUser.getCurrentUser();
        RegisterStepTwoActivity screen = Screens.open(RegisterStepTwoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterStepTwoActivity.class).putExtra("AvosUser", account));

        tap(screen, R.id.register_action_next);
        assertEquals("请上传照片", toast());
        addPhoto(screen);
        tap(screen, R.id.register_action_next);
        assertEquals("请选择性别", toast());
        // Tapping female and then male leaves male chosen, which is stored as gender true and
        // gives the nickname prefix "男同学".
        tap(screen, R.id.sex_female);
        tap(screen, R.id.sex_male);
        tap(screen, R.id.register_action_next);
        assertEquals("请选择学校", toast());
        // Any stored school works, because the chooser result carries its name, id and type 1 back
        // to the screen.
        AVObject school = new AVQuery<>("School").find().get(2);
        tap(screen, R.id.register_spinner_school);
        answer(screen, ChooseSchoolActivity.class, new Intent().putExtra("school", school.getString("schoolName"))
                .putExtra("schoolId", school.getObjectId()).putExtra("type", 1));
        assertEquals(school.getString("schoolName"), text(screen, R.id.register_spinner_school));
        tap(screen, R.id.register_action_next);
        assertEquals("请选择年级", toast());
        chooseGrade(screen);
        String grade = "本科" + (Calendar.getInstance().get(Calendar.YEAR) - 1) + "级";
        assertEquals(grade, text(screen, R.id.register_spinner_grade));
        tap(screen, R.id.register_action_next);
        assertEquals("请选择个人标签", toast());
        tap(screen, R.id.register_academy);
        answer(screen, TagsPickActivity.class, new Intent().putStringArrayListExtra("mtags",
                new ArrayList<>(Arrays.asList("电影", "音乐", "旅行"))));
        // Tags come back as a list and are shown, and later stored, joined with "、".
        assertEquals("电影、音乐、旅行", text(screen, R.id.register_academy));

        tap(screen, R.id.register_action_next);
        // For a new account, submit opens the paper plane screen with firstLogin true.
        assertTrue(next(screen, PaperPlaneActivity.class).getBooleanExtra("firstLogin", false));
        assertTrue(screen.isFinishing());
        AVUser stored = AVQuery.getQuery(AVUser.class).get(me.getObjectId());
        assertEquals(school.getObjectId(), stored.getAVObject("school").getObjectId());
        assertEquals(grade, stored.getString("grade"));
        assertEquals(true, stored.get("gender"));
        assertEquals("电影、音乐、旅行", stored.getString("tags"));
        assertNotNull(stored.getAVFile("avatar").getUrl());
        // Submit also stores a gaussianBlur of 20, a blackboard with phonePublic false, status 1
        // and a nickname starting with the gender prefix.
        assertEquals(20, stored.getInt("gaussianBlur"));
        assertEquals(false, new AVQuery<>("Blackboard").get(stored.getAVObject("blackboard").getObjectId()).get("phonePublic"));
        assertEquals(1, stored.getInt("status"));
        assertTrue(stored.getString("nickname").startsWith("男同学"));
        // Exactly one Verification row is written for the user, with verifyType 1 and JSON content
        // whose locatedFlag is true.
        AVQuery<AVObject> verification = new AVQuery<>("Verification");
        verification.whereEqualTo("applicant", me);
        List<AVObject> applied = verification.find();
        assertEquals(1, applied.size());
        assertEquals(1, applied.get(0).getInt("verifyType"));
        assertEquals(true, JSON.parseObject(applied.get(0).getString("content")).get("locatedFlag"));
    }

    @Test
    public void anUnfinishedProfileFilledInLaterEndsOnMain() throws Exception {
        // This user already exists and has a nickname, so the screen is opened with setupInfo
        // instead of an AvosUser extra.
        AVUser me = TestSupport.signUp(Screens.freshPhone(), "补全");
        me.put("status", 0);
        me.save();
        RegisterStepTwoActivity screen = Screens.open(RegisterStepTwoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterStepTwoActivity.class).putExtra("setupInfo", true));
        addPhoto(screen);
        tap(screen, R.id.sex_female);
        tap(screen, R.id.register_spinner_school);
        answer(screen, ChooseSchoolActivity.class, new Intent().putExtra("school", "北京大学")
                .putExtra("schoolId", new AVQuery<>("School").find().get(1).getObjectId()));
        chooseGrade(screen);
        tap(screen, R.id.register_academy);
        answer(screen, TagsPickActivity.class, new Intent().putStringArrayListExtra("mtags",
                new ArrayList<>(Arrays.asList("读书", "摄影", "游戏"))));
        tap(screen, R.id.register_action_next);
        // The existing account gets a success toast and goes to main, and its nickname stays "补全"
        // rather than taking the gender prefix.
        assertEquals("修改成功", toast());
        next(screen, MainActivity.class);
        AVUser stored = AVQuery.getQuery(AVUser.class).get(me.getObjectId());
        assertEquals(false, stored.get("gender"));
        assertEquals(1, stored.getInt("status"));
        assertEquals("补全", stored.getString("nickname"));
    }
}
