/*
 * Drives the app's broadcast receivers while a logged-in screen is open. The screen is a
 * ChatActivity from screenOf, or a MainActivity in two of the tests. Each test seeds
 * CacheNotification rows for Ann with TestSupport.cacheNotification. It then sends either push's
 * broadcast, whose payload carries operation code 8, or the community update action. The test then
 * checks what the receivers did: the notification with id 10086, the latest dialog, the logged-out
 * user and the next activity started, or the rows left.
 */
package com.dorbeza.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.model.ChatComplex;
import com.dorbeza.ui.ChatActivity;
import com.dorbeza.ui.LoginActivity;
import com.dorbeza.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's broadcasts, received while a logged-in screen (here the chat) is in front. */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiversTest {

    private static ChatActivity screenOf(AVUser other) {
        // The contact comes from ChatManager for the current user and the other user.
        ChatComplex contact = new ChatManager(RuntimeEnvironment.getApplication())
                .getChatComplex(AVUser.getCurrentUser().getObjectId(), other.getObjectId());
        // The contact's feeling user is set to the other user's id before it goes into the
        // "chat_feeling_contact" extra, so the screen opens on a chat with that user.
        contact.getFeelingUser().setUserId(other.getObjectId());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chat_feeling_contact", contact);
        // setup() takes the activity through create, start, resume and visible, so it is in front
        // when a broadcast arrives.
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TestSupport.settle();
        return screen;
    }

    /** The server's push of operation code 8: there are new notices. */
    private static void push(String alert) {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's receivers. The alert is spliced into the JSON
        // text as is, so callers pass text without quotes or backslashes.
        app.sendBroadcast(new Intent("com.dorbeza.action").setPackage(app.getPackageName())
                .putExtra("com.avos.avoscloud.Data", "{\"operationCode\":8,\"alert\":\"" + alert + "\"}"));
        TestSupport.settle();
    }

    @Test
    public void pushOfNewNoticesNotifiesAndShowsTheMutualFeeling() throws Exception {
        AVUser bob = TestSupport.signUp("13830000002", "Bob");
        AVUser ann = TestSupport.signUp("13830000001", "Ann");
        screenOf(bob);
        // Two notices are seeded for Ann: type 3 with an empty object and type 4 carrying Bob's
        // user fields.
        TestSupport.cacheNotification(ann, 3, "{}", 0);
        TestSupport.cacheNotification(ann, 4, "{\"nickname\":\"Bob\",\"objectId\":\"" + bob.getObjectId() + "\",\"gender\":true,\"avatar\":\"\"}", 0);
        push("Bob评论了你的帖子");
        Context app = RuntimeEnvironment.getApplication();

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(10086);
        // The notification shows the push's alert text unchanged.
        assertEquals("Bob评论了你的帖子", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        AlertDialog match = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog names Bob, whose nickname comes from the type-4 payload.
        assertEquals("你和Bob已相互feeling！！！duang~duang~duang~",
                ((TextView) match.findViewById(R.id.feeling_alert_text)).getText().toString());
        AVQuery<AVObject> left = new AVQuery<>("CacheNotification");
        left.whereEqualTo("user", ann);
        // Exactly one of the two seeded rows is left for Ann after the push.
        assertEquals(1, left.find().size());
    }

    @Test
    public void forcedLogoutNoticeForThisDeviceLeadsToTheLoginScreen() throws Exception {
        AVUser bob = TestSupport.signUp("13830000012", "Bob");
        AVUser ann = TestSupport.signUp("13830000011", "Ann");
        ChatActivity screen = screenOf(bob);
        // The type-9 notice carries this device's installation id, and that id matches the current
        // device.
        TestSupport.cacheNotification(ann, 9, AVInstallation.getCurrentInstallation().getInstallationId(), 0);
        push("");
        // The current user is null after the push, so the session has been ended.
        assertNull(AVUser.getCurrentUser());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.re_login_title), shadowOf(dialog).getTitle().toString());
        // Confirming the re-login dialog starts LoginActivity and finishes the chat screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void statusNoticeMakesTheMainScreenCheckTheNewStatus() throws Exception {
        AVUser ann = TestSupport.signUp("13830000031", "Ann");
        // The main screen is built here because it is the one the status check works on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        AVObject stored = new AVQuery<>("_User").get(ann.getObjectId());
        // The stored status is changed on the server before the type-11 notice, so the check reads
        // 3 and shows the userStatusThree message.
        stored.put("status", 3);
        stored.save();
        TestSupport.cacheNotification(ann, 11, "", 0);
        push("");
        assertEquals(main.getString(R.string.userStatusThree),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void communityUpdateMakesTheMainScreenFetchItsNotices() throws Exception {
        AVUser bob = TestSupport.signUp("13830000022", "Bob");
        AVUser ann = TestSupport.signUp("13830000021", "Ann");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle();
        TestSupport.cacheNotification(ann, 4, "{\"nickname\":\"Bob\",\"objectId\":\"" + bob.getObjectId() + "\",\"gender\":true,\"avatar\":\"\"}", 0);
        // This broadcast has no package and no extras; the type-4 notice seeded just before it
        // alone produces the feeling dialog.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.dorbeza.COMMUNITY_UPDATE"));
        TestSupport.settle();
        AlertDialog match = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("你和Bob已相互feeling！！！duang~duang~duang~",
                ((TextView) match.findViewById(R.id.feeling_alert_text)).getText().toString());
    }
}
