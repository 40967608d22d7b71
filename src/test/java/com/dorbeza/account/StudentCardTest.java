/*
 * Tests cover RegisterStepThreeActivity, the student-card step, opened with extras in one of two
 * ways. A logged-in user arrives with "update", a school id and a "studentIdVerify" value; a user
 * signing up arrives with an "AvosUser". photograph() makes the package manager report a camera
 * app and registers a media provider. It then picks the camera in the screen's dialog, copies a
 * fixture image to the file the screen asked for and delivers the OK result. The tests read the
 * user and the Verification rows back from the store to check what was saved.
 */
package com.dorbeza.account;

import static com.dorbeza.account.Screens.next;
import static com.dorbeza.account.Screens.tap;
import static com.dorbeza.account.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.console.Console;
import com.dorbeza.model.AvosUser;
import com.dorbeza.ui.PaperPlaneActivity;
import com.dorbeza.ui.RegisterStepThreeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The student-card step (J23-J25). */
@RunWith(RobolectricTestRunner.class)
public class StudentCardTest {

    private static RegisterStepThreeActivity open(Intent extras) {
        // setClass aims the caller's intent at this screen and keeps the extras the caller put in
        // it.
        return Screens.open(RegisterStepThreeActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), RegisterStepThreeActivity.class));
    }

    /** Photographs the card: the camera app writes the photo where the screen asked. */
    private static void photograph(RegisterStepThreeActivity screen) throws Exception {
        // A ResolveInfo registered for ACTION_IMAGE_CAPTURE makes the package manager report a
        // camera app, so the screen can start its capture intent; the package and class names only
        // need to be non-empty.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Console.MediaProvider is registered under the MediaStore authority so the screen's media
        // calls reach a provider during the test.
        Robolectric.setupContentProvider(Console.MediaProvider.class, MediaStore.AUTHORITY);
        tap(screen, R.id.register_avatar);
        // Item 0 of the latest alert dialog is the camera choice; after settle, the capture intent
        // is the next activity started for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.settle();
        IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        // The screen passes an output Uri in EXTRA_OUTPUT whose "path" query parameter names a
        // file. The fixture photo is copied there, so a real image is waiting when the OK result
        // arrives with no data intent.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File(ProfileStepTest.PHOTO).toPath(), new File(output.getQueryParameter("path")).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        TestSupport.settle();
    }

    @Test
    public void aCardSentForReviewPutsTheUserUnderReview() throws Exception {
        AVUser me = TestSupport.signUp(Screens.freshPhone(), "学生证");
        // Index 3 of the School rows is just an existing school; only its object id matters,
        // because it must reappear on the user and in the Verification content.
        String schoolId = new AVQuery<>("School").find().get(3).getObjectId();
        RegisterStepThreeActivity screen = open(new Intent().putExtra("schoolId", schoolId)
                .putExtra("update", true).putExtra("studentIdVerify", "0"));
        // Tapping finish with no photo only shows a toast, and the screen stays open for the photo
        // step.
        tap(screen, R.id.register_finish);
        assertEquals("请上传学生证", toast());
        photograph(screen);
        tap(screen, R.id.register_finish);
        assertEquals("证件已提交，请耐心等待审核通过", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        AVUser stored = AVQuery.getQuery(AVUser.class).get(me.getObjectId());
        // A card sent for review leaves the user at status 3 with the school and card file set. It
        // also adds a Verification row of verifyType 3 whose JSON content holds the school id as
        // target_Id.
        assertEquals(3, stored.getInt("status"));
        assertEquals(schoolId, stored.getAVObject("school").getObjectId());
        assertNotNull(stored.getAVFile("stuCard").getUrl());
        AVQuery<AVObject> verification = new AVQuery<>("Verification");
        verification.whereEqualTo("applicant", me);
        AVObject applied = verification.find().get(0);
        assertEquals(3, applied.getInt("verifyType"));
        assertEquals(schoolId, JSON.parseObject(applied.getString("content")).getString("target_Id"));
    }

    @Test
    public void aCardAtSignUpGivesANicknameAndLogsIn() throws Exception {
        // unfinishedAccount provides the account of a user part-way through sign-up;
        // setGender(false) decides the nickname prefix asserted below.
        AvosUser account = Screens.unfinishedAccount();
        AVUser me = AVUser.getCurrentUser();
        account.setGender(false);
        RegisterStepThreeActivity screen = open(new Intent().putExtra("AvosUser", account));
        photograph(screen);
        tap(screen, R.id.register_finish);
        assertTrue(next(screen, PaperPlaneActivity.class).getBooleanExtra("firstLogin", false));
        AVUser stored = AVQuery.getQuery(AVUser.class).get(me.getObjectId());
        // Status 1 here, not 3: the card given at sign-up is stored without putting the user under
        // review, and PaperPlaneActivity opens with firstLogin true.
        assertEquals(1, stored.getInt("status"));
        assertTrue(stored.getString("nickname").startsWith("女同学"));
        assertNotNull(stored.getAVFile("stuCard"));
    }

    @Test
    public void theVerifyWayFollowsTheSchoolAndBackCloses() throws Exception {
        TestSupport.signUp(Screens.freshPhone(), "学生证");
        // studentIdVerify "1" hides card upload and shows school-account verification instead.
        RegisterStepThreeActivity screen = open(new Intent().putExtra("update", true).putExtra("studentIdVerify", "1"));
        assertEquals(View.GONE, screen.findViewById(R.id.register_student_id_card_verify).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.register_student_school_account_verify).getVisibility());
        // A second screen with "2" is opened only for its toast; back is then tapped on the first
        // screen, which closes it.
        open(new Intent().putExtra("update", true).putExtra("studentIdVerify", "2"));
        assertEquals("还不支持此学校的验证", toast());
        tap(screen, R.id.actionbar_back_layout);
        assertTrue(screen.isFinishing());
    }
}
