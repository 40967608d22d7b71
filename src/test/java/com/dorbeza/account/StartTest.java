/*
 * Tests check which screen LauncherActivity opens after its delay, and that GuideActivity's pager
 * moves its dot indicator and opens sign-up when swiped past the last page. launch() opens the
 * launcher, advances the main looper by 1.5 seconds and requires the launcher to be finishing.
 * next() then checks which activity was started. What one launch records carries over to the next
 * launch in the same test, and the first test relies on that.
 */
package com.dorbeza.account;

import static com.dorbeza.account.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.ui.GuideActivity;
import com.dorbeza.ui.LauncherActivity;
import com.dorbeza.ui.LoginActivity;
import com.dorbeza.ui.MainActivity;
import com.dorbeza.ui.RegisterAndSetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher's choice of the first screen, and the guide (J1, J2). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static LauncherActivity launch() {
        LauncherActivity launcher = Screens.open(LauncherActivity.class);
        // 1500 ms of looper time lets the launcher's delayed step run; the launcher must be
        // finishing afterwards.
        shadowMainLooper().idleFor(Duration.ofMillis(1500));
        assertTrue(launcher.isFinishing());
        return launcher;
    }

    @Test
    public void firstStartShowsTheGuideOnceThenLogin() {
        // Two launches in a row: the first goes to the guide and the second to login, so the
        // launcher records that the guide was shown.
        next(launch(), GuideActivity.class);
        next(launch(), LoginActivity.class);
    }

    @Test
    public void aLoggedInUserGoesToMainUnlessTheProfileIsUnfinished() throws Exception {
        TestSupport.signUp(Screens.freshPhone(), "启动");
        next(launch(), MainActivity.class);
        // The status is put only on the local current user, without saving, and that alone sends
        // the next launch to login instead of main.
        AVUser.getCurrentUser().put("status", 0);
        next(launch(), LoginActivity.class);
    }

    @Test
    public void guidePagesMoveTheDotAndASwipePastTheLastOpensSignUp() {
        GuideActivity guide = Screens.open(GuideActivity.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_pages);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.guide_indicator_layout);
        // Four dots, one per guide page; selecting page 2 must select dot 2 and deselect dot 0.
        assertEquals(4, dots.getChildCount());
        pages.setCurrentItem(2);
        assertTrue(dots.getChildAt(2).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());

        // The pager jumps to the last page without animation, then a fake drag of 100 px to the
        // left pushes past the end; the sign-up screen must get data 0, and -1 would mean the
        // extra is missing.
        pages.setCurrentItem(3, false);
        pages.beginFakeDrag();
        pages.fakeDragBy(-100);
        pages.endFakeDrag();
        assertEquals(0, next(guide, RegisterAndSetPwdActivity.class).getIntExtra("data", -1));
        assertTrue(guide.isFinishing());
    }
}
