/*
 * Drives the paper-plane screen against the backend: writing its text through the edit screen,
 * sending it by a simulated blow into the microphone, the help overlay, and going back. Each
 * screen opened through show is kept in a shared static list, and closeScreens tears all of them
 * down after every test along with the system property that fakes blowing. blow sets that property
 * to a deadline on the device clock, and awaitMicrophone alternates real sleeps with looper runs
 * so that both the microphone thread and the main thread advance. The send test also checks the
 * daily limit through the plane_send_flag preference and reads the delivered message back through
 * the IM client.
 */
package com.dorbeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.ui.callback.PaperPlane;
import com.dorbeza.util.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * J37-J41: the paper plane - write its message, blow it away to another user, help, back.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperPlaneTest {

    /**
     * Static so that the static helpers share one list. It is emptied after each test so that
     * controllers from one test are not torn down again in the next.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Shows a screen, to be closed (its microphone with it) after the test. */
    static <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup runs create, start and resume and makes the view visible, so the screen is live
        // before the test touches it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @After
    public void close() {
        // An @After method runs even when the test fails, so a screen left open cannot carry its
        // state into the next test.
        closeScreens();
    }

    static void closeScreens() {
        // Cleared so that the blow deadline set in one test never reaches the next.
        System.clearProperty("feeling.blow");
        for (ActivityController<?> screen : screens) {
            // Takes each controller back through pause, stop and destroy, the reverse of setup, so
            // each activity releases what it started when it resumed.
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /** Blows into the microphone for ms of the device clock. */
    static void blow(long ms) {
        // The property holds an absolute uptime deadline, not a length. With uptime 1000 and ms
        // 60000 it reads 61000, and blowing lasts until the device clock passes that mark.
        System.setProperty("feeling.blow", String.valueOf(SystemClock.uptimeMillis() + ms));
    }

    /**
     * Runs what is due on the main looper, moving the clock no further than its frames do, until the
     * microphone's thread has made the condition true (1000 tries).
     */
    static void awaitMicrophone(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms real sleep, about 10 s in all, which gives the microphone
        // thread real time to run. idle then runs whatever that thread posted to the main looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowMainLooper().idle();
        }
        // Checked once more after the loop, so a timeout fails here rather than in a later and
        // less clear assertion.
        assertTrue(condition.getAsBoolean());
    }

    private static PaperPlaneActivity open(Intent intent) {
        return show(PaperPlaneActivity.class, intent);
    }

    @Test
    public void writeMessage() throws Exception {
        TestSupport.signUp("15512000001", "写信人");
        PaperPlaneActivity activity = open(new Intent());
        // Tapping the plane's text area should start the edit screen. idle lets any posted start
        // run before the started intent is read.
        activity.mPlaneEditText.performClick();
        shadowMainLooper().idle();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaperPlaneEditActivity.class.getName(), edit.getComponent().getClassName());

        // Hands the edit screen's result back as if it had finished with RESULT_OK. The text
        // travels under the same "text" extra that editAndConfirm checks.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("text", "你好，陌生人"));
        assertEquals("你好，陌生人", activity.flyController.getText());
        // Once text is set, the plane button's drawable switches to ic_plane_change. The shadow
        // records which resource the drawable was created from.
        assertEquals(R.drawable.ic_plane_change, shadowOf(activity.mPlaneEditText.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void editAndConfirm() {
        // Built directly rather than through show, so closeScreens does not destroy it. The "text"
        // extra seeds the editor with the earlier text.
        PaperPlaneEditActivity activity = Robolectric.buildActivity(PaperPlaneEditActivity.class,
                new Intent().putExtra("text", "旧的")).setup().get();
        EditText edit = activity.findViewById(R.id.paper_edit);
        assertEquals("旧的", edit.getText().toString());
        edit.setText("新的话");
        ViewGroup bar = activity.findViewById(R.id.actionbar_title_layout);
        // The confirm control is taken to be the last child of the action bar title layout, so
        // this test depends on that layout's child order.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // Confirming must finish the screen with RESULT_OK and put the edited text under "text",
        // which is what writeMessage feeds back to the plane screen.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("新的话", shadowOf(activity).getResultIntent().getStringExtra("text"));
    }

    @Test
    public void blowSendsThePlaneToAnotherUserOncePerDay() throws Exception {
        // The first account exists so that there is another user to receive the plane. The
        // sender's object id identifies its PaperPlane records below.
        TestSupport.signUp("15512000002", "接纸飞机的人");
        AVUser sender = TestSupport.signUp("15512000003", "放飞者");
        // When the sender may still send today, checkCanSend leaves 1 in plane_send_flag. idle
        // lets its result land before the flag is read.
        PaperPlane.checkCanSend();
        shadowMainLooper().idle();
        assertEquals(1, PrefsHelper.getInt2(RuntimeEnvironment.getApplication(), "plane_send_flag", 0));
        PaperPlaneActivity activity = open(new Intent());
        activity.flyController.setText("纸飞机上的话");
        // A 60 s blow far outlasts the wait, so the blow is still on when the screen reacts.
        blow(60000);
        // The bottom bar going GONE marks the takeoff that the microphone thread started.
        awaitMicrophone(() -> activity.mBottomLayout.getVisibility() == View.GONE);
        // Five seconds of looper time let the takeoff and the send finish before the toast and
        // finishing are checked.
        shadowMainLooper().idleFor(Duration.ofSeconds(5));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_plane_send_success),
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // After a send the flag becomes -1, the value that stands for no more planes today.
        assertEquals(-1, PrefsHelper.getInt2(activity, "plane_send_flag", 0));

        // The receiver finds the text in their conversation with the sender, marked as a plane.
        String receiver = null;
        // Scans every PaperPlane record and keeps the receiver of the one this sender sent. If
        // several match, the last one wins.
        for (AVObject plane : new AVQuery<>("PaperPlane").find()) {
            if (sender.getObjectId().equals(plane.getString("sender"))) {
                receiver = plane.getString("receiver");
            }
        }
        assertNotEquals(sender.getObjectId(), receiver);
        // Reads from the receiver's side, which shows the text actually arrived in their
        // conversation with the sender.
        AVIMTextMessage message = (AVIMTextMessage) lastMessage(receiver, sender.getObjectId());
        assertEquals("纸飞机上的话", message.getText());
        // The paperPlane attribute is what sets the plane apart from an ordinary text message.
        assertTrue(message.getAttrs().containsKey("paperPlane"));

        // A second plane the same day is refused with the server's message.
        PaperPlaneActivity again = open(new Intent());
        // send is called directly, without a blow, because only the second attempt's outcome is
        // under test.
        again.flyController.send("再来一架");
        shadowMainLooper().idle();
        // Compared word for word, so this pins the exact wording of the refusal.
        assertEquals("今天的纸飞机已经飞出去了，明天再来吧", ShadowToast.getTextOfLatestToast());
        // A fresh check still yields -1, so the refusal is also reported by checkCanSend, not only
        // by the failed send.
        PaperPlane.checkCanSend();
        shadowMainLooper().idle();
        assertEquals(-1, PrefsHelper.getInt2(again, "plane_send_flag", 0));
    }

    /**
     * Returns the newest message in viewer's conversation with both users as members. The
     * one-element array lets the nested callbacks pass the result out.
     */
    private static AVIMMessage lastMessage(String viewer, String other) {
        AVIMMessage[] last = new AVIMMessage[1];
        AVIMClient.getInstance(viewer).getQuery().withMembers(Arrays.asList(viewer, other))
                .findInBackground(new AVIMConversationQueryCallback() {
                    @Override
                    public void done(List<AVIMConversation> conversations, AVIMException e) {
                        // Assumes at least one conversation and one message, takes the first
                        // conversation, and asks only for its latest message with a limit of 1.
                        conversations.get(0).queryMessages(1, new AVIMMessagesQueryCallback() {
                            @Override
                            public void done(List<AVIMMessage> messages, AVIMException e) {
                                last[0] = messages.get(0);
                            }
                        });
                    }
                });
        // A single idle must deliver both callbacks. If either is still pending, the assertNotNull
        // fails.
        shadowMainLooper().idle();
        assertNotNull(last[0]);
        return last[0];
    }

    @Test
    public void helpOverlayFadesOnTap() throws Exception {
        TestSupport.signUp("15512000004", "求助者");
        PaperPlaneActivity activity = open(new Intent());
        activity.mHelpBtn.performClick();
        shadowMainLooper().idle();
        assertEquals(View.VISIBLE, activity.helpView.getVisibility());
        // Tapping the overlay fades it out. One second of looper time is enough for the fade to
        // end in GONE.
        activity.helpView.performClick();
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.helpView.getVisibility());
    }

    @Test
    public void backAfterFirstLoginOpensMain() throws Exception {
        TestSupport.signUp("15512000005", "新来的");
        // With firstLogin set, going back starts MainActivity instead of only closing the screen.
        PaperPlaneActivity activity = open(new Intent().putExtra("firstLogin", true));
        activity.findViewById(R.id.actionbar_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
