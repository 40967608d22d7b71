/*
 * Robolectric tests for the paper-plane blowing game and its ranking screen. PaperPlaneTest
 * supplies the shared pieces: blow sets what the simulated microphone reports, awaitMicrophone
 * waits for a condition while the sampling thread runs, show opens a screen, and closeScreens
 * shuts them after each test. A game score is kept in the user's vitalCapacity field, which
 * storedScore reads back fresh from the server. Each test signs up its own user with a fixed phone
 * number, so the signed-up player is the current user.
 */
package com.dorbeza.ui;

import static com.dorbeza.ui.PaperPlaneTest.awaitMicrophone;
import static com.dorbeza.ui.PaperPlaneTest.blow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.ui.callback.PaperPlane;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * J42-J45: the blowing game, its explanation and help, and the vital-capacity ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperPlaneGameTest {

    @After
    public void close() {
        PaperPlaneTest.closeScreens();
    }

    private static PaperPlaneGameActivity open() {
        return PaperPlaneTest.show(PaperPlaneGameActivity.class, new Intent());
    }

    /**
     * The user is fetched again from the server so the stored score is seen, not the local copy.
     */
    private static int storedScore(AVUser user) {
        try {
            return AVQuery.getQuery(AVUser.class).get(user.getObjectId()).getInt("vitalCapacity");
        } catch (AVException e) {
            // The checked AVException is wrapped so storedScore can be called inside the
            // awaitMicrophone condition lambda.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void blowingCountsAndStoresTheScore() throws Exception {
        AVUser player = TestSupport.signUp("15512000006", "吹气王");
        // blow is set before the screen opens, so the game sees loud input from its first sample.
        blow(3_600_000);
        PaperPlaneGameActivity activity = open();
        // Waits until the game controller reports that the game has started.
        awaitMicrophone(activity.gameController::isStarred);
        // A second of blowing on the device clock: the counter adds 7 every 25 ms. It may start a few frames
        // after the first loud sample (the count is posted from the microphone's thread), hence 1.1 s.
        shadowMainLooper().idleFor(Duration.ofMillis(1100));
        // blow(0) ends the blowing, which brings up the score popup.
        blow(0);
        awaitMicrophone(() -> activity.mPopupLayout.getVisibility() == View.VISIBLE);
        // The sampling thread uploads the score just after it shows the popup.
        awaitMicrophone(() -> storedScore(player) > 0);
        int score = storedScore(player);
        // One second at 7 points every 25 ms is 40 steps × 7 = 280, the least a full second of
        // blowing can score.
        assertTrue(score >= 280);
        // The popup shows the same score that was stored.
        assertEquals("肺活量：" + score, activity.mPopupScore.getText().toString());
    }

    @Test
    public void onlyAHigherScoreIsStored() throws Exception {
        AVUser player = TestSupport.signUp("15512000007", "稳定发挥");
        // A PaperPlane built on a bare View is enough to call uploadScore without opening the
        // game.
        PaperPlane plane = new PaperPlane(new View(RuntimeEnvironment.getApplication()));
        // A score of 300 is stored first; the later 200 is lower, so the stored 300 stays.
        plane.uploadScore(300);
        shadowMainLooper().idle();
        plane.uploadScore(200);
        shadowMainLooper().idle();
        assertEquals(300, storedScore(player));
    }

    @Test
    public void modeExplainedOnFirstGameThenHelpOverlay() throws Exception {
        TestSupport.signUp("15512000008", "新玩家");
        PaperPlaneGameActivity activity = open();
        // On a player's first game the latest dialog explains the game mode.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_paper_plane_game_mode), shadowOf(dialog).getMessage().toString());
        // The airflow animation waits until the explanation is dismissed.
        assertFalse(((AnimationDrawable) activity.mAirflow.getDrawable()).isRunning());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        assertTrue(((AnimationDrawable) activity.mAirflow.getDrawable()).isRunning());

        // The help button shows the help overlay, and tapping the overlay hides it once a second
        // of looper time has passed.
        activity.findViewById(R.id.game_help).performClick();
        shadowMainLooper().idle();
        assertEquals(View.VISIBLE, activity.helpLayout.getVisibility());
        activity.helpLayout.performClick();
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.helpLayout.getVisibility());

        // Reopening the game after clearing the dialog record shows no dialog, so the explanation
        // appears only on the first game.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rankButtonOpensTheRanking() throws Exception {
        TestSupport.signUp("15512000009", "看榜的人");
        PaperPlaneGameActivity activity = open();
        ViewGroup bar = activity.findViewById(R.id.actionbar_title_layout);
        // The rank button is the last child of the action bar's title layout.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertEquals(PaperPlaneGameRankActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rankingListsUsersByScoreWithOwnRank() throws Exception {
        // Scores of 900000, 800000 and 850000 are given in sign-up order, so the current user is
        // 第二名, the last one signed up.
        String[][] players = {{"15512000010", "第一名", "900000"}, {"15512000011", "第三名", "800000"},
                {"15512000012", "第二名", "850000"}};
        for (String[] player : players) {
            AVUser user = TestSupport.signUp(player[0], player[1]);
            user.put("vitalCapacity", Integer.parseInt(player[2]));
            user.save();
        }

        PaperPlaneGameRankActivity activity = Robolectric.buildActivity(PaperPlaneGameRankActivity.class).setup().get();
        shadowMainLooper().idle();
        // The own-rank text is "2", because 850000 is beaten only by 900000.
        assertEquals("2", activity.mRankText.getText().toString());
        ListView list = activity.findViewById(R.id.rank_list);
        String[] names = {"第一名", "第二名", "第三名"};
        // The rows run from the highest score down, each numbered from 1, so the names come in the
        // order 第一名, 第二名, 第三名.
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.rank_item_number)).getText().toString());
            assertEquals(names[i], ((TextView) row.findViewById(R.id.rank_item_name)).getText().toString());
        }
    }
}
