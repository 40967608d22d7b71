/*
 * Tests drive ChatActivity between two signed-up users who share the same store and IM service,
 * usually with Ann logged in and chatting with Bob. openChat builds the contact as the other
 * user's page does and runs the screen through setup. send types text and taps send, shown reads
 * the adapter's message list, and pull and touch fake finger gestures. To switch sides, a test
 * destroys one screen, logs out, logs in as the other user and opens that user's IM client through
 * ChatManager2 before opening the chat. Feeling rows, network state and messages sent by the peer
 * are set up directly. These drive the feeling locks, failed sends and incoming messages.
 */
package com.dorbeza.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.model.AVIMPushMessage;
import com.dorbeza.model.ChatComplex;
import com.dorbeza.model.FeelingMessage;
import com.dorbeza.a.Emoji;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.ui.ChatActivity;
import com.dorbeza.ui.MainActivity;
import com.dorbeza.ui.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** Opens the chat with other as the page of other does. */
    private static ActivityController<ChatActivity> openChat(AVUser other) {
        // ChatManager looks up the pair's ChatComplex by the current user's id and the other
        // user's id. The other user's id and nickname are put on its FeelingUser before it travels
        // in the intent, and the avatar test reads both back.
        ChatComplex contact = new ChatManager(RuntimeEnvironment.getApplication())
                .getChatComplex(AVUser.getCurrentUser().getObjectId(), other.getObjectId());
        contact.getFeelingUser().setUserId(other.getObjectId());
        contact.getFeelingUser().setNickname(other.getString("nickname"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chat_feeling_contact", contact);
        // setup runs create, start and resume; the controller is returned so tests can pause, stop
        // and destroy the screen later.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        TestSupport.settle();
        return controller;
    }

    /** Bob of this test, whom Ann chats with. */
    private AVUser bob;

    /** Bob (phone + "2") and Ann (phone + "1", logged in) sign up; Ann opens the chat with Bob. */
    private ChatActivity annChatsWithBob(String phone) throws Exception {
        // Bob signs up before Ann, so Ann is the current user when openChat reads it; the test's
        // ten-digit prefix plus "1" or "2" gives two distinct numbers.
        bob = TestSupport.signUp(phone + "2", "Bob");
        TestSupport.signUp(phone + "1", "Ann");
        return openChat(bob).get();
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.textEdit)).setText(text);
        chat.findViewById(R.id.sendBtn).performClick();
        TestSupport.settle();
    }

    private static List<FeelingMessage> shown(Activity chat) {
        // The list's adapter is a ChatMessageAdapter, and getMessages gives the messages in the
        // order the tests index them, oldest first.
        ChatMessageAdapter adapter = (ChatMessageAdapter) ((ListView) chat.findViewById(R.id.messageListView)).getAdapter();
        return adapter.getMessages();
    }

    /** Pulls the list down from its top, as a finger does. */
    private static void pull(Activity chat) {
        View refresh = chat.findViewById(R.id.refreshableView);
        long now = SystemClock.uptimeMillis();
        // Down at y 10, move to y 200 and up there: a 190 px downward drag that the refreshable
        // view takes as a pull for older messages.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 200, 0));
        TestSupport.settle();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and up events share the position and differ only in action, so a test can press the
        // record button, let time pass and release it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** The pair's feeling as the server keeps it (a Feeling row, pair = sorted ids). */
    private static void setFeeling(AVUser a, AVUser b, int feeling) throws Exception {
        AVObject row = new AVObject("Feeling");
        String x = a.getObjectId(), y = b.getObjectId();
        // The pair key joins both ids with a comma in lexicographic order, so either argument
        // order gives the same row; ids "b1" and "a9" give "a9,b1".
        row.put("pair", x.compareTo(y) < 0 ? x + "," + y : y + "," + x);
        row.put("feeling", feeling);
        row.put("clicked", new ArrayList<String>());
        row.save();
    }

    @Test
    public void twoUsersExchangeTextPhotoAndVoice() throws Exception {
        AVUser bob = TestSupport.signUp("13810000002", "Bob");
        AVUser ann = TestSupport.signUp("13810000001", "Ann");
        // Feeling 9 is one below the photo unlock level of 10 shown in the locked-photo toast; one
        // text raises it to 10, which hides the cover.
        setFeeling(ann, bob, 9);
        ActivityController<ChatActivity> annChat = openChat(bob);
        ChatActivity chat = annChat.get();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.addImageBtn_cover).getVisibility());

        send(chat, "hi Bob");
        // The message made the feeling 10: the header shows it and photos are unlocked.
        assertEquals(chat.getString(R.string.main_page_feeling_prefix) + "10",
                ((TextView) chat.findViewById(R.id.chat_feeling_text)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.addImageBtn_cover).getVisibility());

        // An 8x8 PNG in the cache directory stands as the picked photo; the picker's result passes
        // its path in the "photos" list.
        File photo = new File(chat.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.addImageBtn).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(chat).getNextStartedActivityForResult();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        shadowOf(chat).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photos", photos));
        TestSupport.settle();

        chat.findViewById(R.id.turnToAudioBtn).performClick();
        RecordButton record = (RecordButton) chat.findViewById(R.id.recordBtn);
        touch(record, MotionEvent.ACTION_DOWN);
        // The button is held for 3 seconds of looper time, which makes the audio length "3.0" that
        // Bob sees.
        shadowMainLooper().idleFor(Duration.ofSeconds(3));
        touch(record, MotionEvent.ACTION_UP);
        TestSupport.settle();

        List<FeelingMessage> sent = shown(chat);
        // Text, photo and voice make three rows, each of which must reach the Sent status.
        assertEquals(3, sent.size());
        for (FeelingMessage message : sent) {
            assertEquals(FeelingMessage.MessageStatus.AVIMMessageStatusSent, message.getMessagesStatus());
        }

        // Ann leaves; Bob logs in (which opens his IM client), then opens the chat.
        annChat.pause().stop().destroy();
        AVUser.logOut();
        TestSupport.logIn("13810000002");
        // Bob's IM client is opened before the chat, so the messages sent while he was away are
        // there when his chat opens.
        ChatManager2.getInstance().openClient(bob.getObjectId());
        TestSupport.settle();
        ChatActivity bobChat = openChat(ann).get();
        List<FeelingMessage> received = shown(bobChat);
        assertEquals(3, received.size());
        assertEquals("hi Bob", received.get(0).getMessagesContent());
        assertEquals(FeelingMessage.MessageType.ImageMessage, received.get(1).getMessagesType());
        assertEquals(FeelingMessage.MessageType.AudioMessage, received.get(2).getMessagesType());
        assertEquals("3.0", received.get(2).getAudioLength());

        ListView list = (ListView) bobChat.findViewById(R.id.messageListView);
        // Rows 1 and 2 are the image and the audio. Tapping the image starts a browser with its
        // url. Play starts AudioPlayer on the audio's path, and after the 3 seconds pass it is no
        // longer playing.
        list.getChildAt(1).findViewById(R.id.imageView).performClick();
        assertEquals(received.get(1).getMessagesContent(), shadowOf(bobChat).getNextStartedActivity().getStringExtra("url"));
        list.getChildAt(2).findViewById(R.id.playBtn).performClick();
        assertTrue(AudioPlayer.getInstance().isPlaying());
        assertEquals(received.get(2).getMessagesContent(), AudioPlayer.getInstance().getCurrentPath());
        shadowMainLooper().idleFor(Duration.ofSeconds(3));
        assertFalse(AudioPlayer.getInstance().isPlaying());

        send(bobChat, "hi Ann");
        assertEquals(4, shown(bobChat).size());
        assertEquals(FeelingMessage.MessageStatus.AVIMMessageStatusSent, shown(bobChat).get(3).getMessagesStatus());
        // The header rose from 10 to 13 over the photo, the voice and Bob's reply.
        assertEquals(bobChat.getString(R.string.main_page_feeling_prefix) + "13",
                ((TextView) bobChat.findViewById(R.id.chat_feeling_text)).getText().toString());
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        ChatActivity chat = annChatsWithBob("1381000001");
        // Empty text adds no row and opens no dialog.
        send(chat, "");
        assertTrue(shown(chat).isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void classicQuestionComesFromTheFunction() throws Exception {
        ChatActivity chat = annChatsWithBob("1381000002");
        chat.findViewById(R.id.addClassicalWords).performClick();
        TestSupport.settle();
        // The dialog's text must start with one of the two category prefixes; it is passed to
        // assertTrue so a failure shows it.
        String question = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(question, question.startsWith("真心话") || question.startsWith("大冒险"));
    }

    @Test
    public void photosAndPrivateQuestionsWaitForTheirFeeling() throws Exception {
        // No Feeling row is set, so the pair stays below both unlock levels, 10 for photos and 150
        // for private questions, and no photo picker starts.
        ChatActivity chat = annChatsWithBob("1381000003");
        chat.findViewById(R.id.addImageBtn).performClick();
        assertEquals("别老按人家，亲密值还不够嘛，亲密值到10解锁", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivityForResult());
        chat.findViewById(R.id.addSecretWords).performClick();
        assertEquals("别老按人家，亲密值还不够嘛，亲密值到150解锁", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void greetingIsSentOnTheFirstChat() throws Exception {
        AVUser bob = TestSupport.signUp("13810000042", "Bob");
        TestSupport.signUp("13810000041", "Ann");
        // Built as in openChat but with isFirstTime true and no nickname set; the screen sends one
        // greeting that contains the current user's nickname.
        ChatComplex contact = new ChatManager(RuntimeEnvironment.getApplication())
                .getChatComplex(AVUser.getCurrentUser().getObjectId(), bob.getObjectId());
        contact.getFeelingUser().setUserId(bob.getObjectId());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chat_feeling_contact", contact).putExtra("isFirstTime", true);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TestSupport.settle();
        assertEquals(1, shown(chat).size());
        assertTrue(shown(chat).get(0).getMessagesContent().contains("Ann"));
    }

    @Test
    public void failedMessageIsResent() throws Exception {
        ChatActivity chat = annChatsWithBob("1381000005");
        send(chat, "first");
        // The device loses its network: the next message can't reach the server.
        NetworkInfo network = ((ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The active network's shadow set to DISCONNECTED makes the second send fail with a toast
        // and a Failed status at row 1; connecting again lets the resend go through.
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        send(chat, "second");
        assertEquals("发送消息失败", ShadowToast.getTextOfLatestToast());
        assertEquals(FeelingMessage.MessageStatus.AVIMMessageStatusFailed, shown(chat).get(1).getMessagesStatus());

        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        resendTheSecond(chat);
    }

    @Test
    public void pullingDownLoadsOlderMessages() throws Exception {
        AVUser bob = TestSupport.signUp("13810000062", "Bob");
        AVUser ann = TestSupport.signUp("13810000061", "Ann");
        // Ann's other device wrote two messages that this device never stored.
        HashMap<String, Object> single = new HashMap<>();
        single.put("type", 0);
        // A one-element array holds the conversation, because the anonymous callback cannot assign
        // a local variable.
        final AVIMConversation[] conversation = new AVIMConversation[1];
        // Ann's own AVIMClient creates the conversation with attribute type 0 and sends two texts
        // into it, so they exist only on the server and not in this device's store.
        AVIMClient.getInstance(ann.getObjectId()).createConversation(Collections.singletonList(bob.getObjectId()), "", single,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation created, AVIMException e) {
                        conversation[0] = created;
                    }
                });
        TestSupport.settle();
        for (String text : new String[]{"old 1", "old 2"}) {
            AVIMTextMessage message = new AVIMTextMessage();
            message.setText(text);
            conversation[0].sendMessage(message, 17, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                }
            });
        }
        ChatActivity chat = openChat(bob).get();
        // Sending "newest" first means the pull has to load the older server messages above it:
        // old 1, old 2, newest.
        send(chat, "newest");
        pull(chat);
        assertEquals(3, shown(chat).size());
        assertEquals("old 1", shown(chat).get(0).getMessagesContent());
        assertEquals("newest", shown(chat).get(2).getMessagesContent());
    }

    @Test
    public void reopenedChatLoadsOlderMessagesDownToTheFirst() throws Exception {
        AVUser bob = TestSupport.signUp("13810000132", "Bob");
        TestSupport.signUp("13810000131", "Ann");
        ActivityController<ChatActivity> first = openChat(bob);
        // 45 messages, m0 to m44; reopening shows 40 of them, so the first shown is m5 (45 - 40 =
        // 5).
        for (int i = 0; i < 45; i++) {
            send(first.get(), "m" + i);
        }
        first.pause().stop().destroy();
        // The 20 newest come from this device's store, the 20 before them from the server.
        ChatActivity chat = openChat(bob).get();
        assertEquals(40, shown(chat).size());
        // The list is scrolled to its top so the pull starts from the top, and it loads the last
        // five, down to m0.
        assertEquals("m5", shown(chat).get(0).getMessagesContent());
        ((ListView) chat.findViewById(R.id.messageListView)).setSelection(0);
        TestSupport.settle();
        pull(chat);
        assertEquals(45, shown(chat).size());
        assertEquals("m0", shown(chat).get(0).getMessagesContent());
    }

    @Test
    public void planeReadLaterKeepsItsMarker() throws Exception {
        AVUser bob = TestSupport.signUp("13810000142", "Bob");
        AVUser ann = TestSupport.signUp("13810000141", "Ann");
        // The server sends Ann's plane to Bob, who is not online.
        ChatManager2.getInstance().openClient(ann.getObjectId());
        // fetchConversation with Bob's id gives Ann's conversation with him. A text carrying the
        // attribute paperPlane true is what the receiving row marks as a plane.
        ChatManager2.getInstance().fetchConversation(bob.getObjectId(), new IMCallback<AVIMConversation>() {
            @Override
            public void done(AVIMConversation conversation, AVIMException e) {
                AVIMTextMessage plane = new AVIMTextMessage();
                plane.setText("接住");
                HashMap<String, Object> attrs = new HashMap<>();
                attrs.put("paperPlane", true);
                plane.setAttrs(attrs);
                conversation.sendMessage(plane, 17, new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                    }
                });
            }
        });
        TestSupport.settle();
        AVUser.logOut();
        TestSupport.logIn("13810000142");
        ChatManager2.getInstance().openClient(bob.getObjectId());
        TestSupport.settle();
        // After Bob logs in and opens his client, the message he missed is row 0, and its
        // left-side plane marker is visible.
        ListView list = (ListView) openChat(ann).get().findViewById(R.id.messageListView);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.paper_plane_view_left).getVisibility());
    }

    @Test
    public void emojiPanelTypesAndErases() throws Exception {
        ChatActivity chat = annChatsWithBob("1381000010");
        chat.findViewById(R.id.showEmotionBtn).performClick();
        // 200 ms of looper time lets the emotion panel appear.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chatEmotionLayout).getVisibility());
        GridView grid = (GridView) ((ViewPager) chat.findViewById(R.id.emotionPager)).getChildAt(0).findViewById(R.id.emoji_grid_view);
        // Position 0 inserts the first emoji's text and shows send; the last position works as
        // delete and erases it again.
        grid.performItemClick(null, 0, 0);
        EditText text = (EditText) chat.findViewById(R.id.textEdit);
        assertEquals(((Emoji) grid.getItemAtPosition(0)).getText(), text.getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.sendBtn).getVisibility());
        grid.performItemClick(null, grid.getCount() - 1, 0);
        assertEquals("", text.getText().toString());
    }

    @Test
    public void avatarOpensTheOtherUsersPage() throws Exception {
        ChatActivity chat = annChatsWithBob("1381000011");
        chat.findViewById(R.id.chat_avatar).performClick();
        Intent page = shadowOf(chat).getNextStartedActivity();
        // The avatar opens MainPageActivity with Bob's id and the nickname openChat put on the
        // contact.
        assertEquals(MainPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(bob.getObjectId(), page.getStringExtra("id"));
        assertEquals("Bob", page.getStringExtra("nickname"));
    }

    @Test
    public void imageBrowserClosesOnATap() {
        // An empty url is enough, since only closing is tested; a down and an up at the same point
        // and time make a tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class).putExtra("url", "");
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
        long now = SystemClock.uptimeMillis();
        browser.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        browser.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(browser.isFinishing());
    }

    /** Bob, on his own device, sends into the conversation of the first message shown in chat. */
    private static void sendFromPeer(AVUser bob, Activity chat, AVIMTextMessage message) {
        // Bob's client finds the conversation by the id stored on the first shown message, so the
        // chat must already show one; each caller sends first.
        AVIMClient.getInstance(bob.getObjectId()).getConversation(shown(chat).get(0).getMessagesConvsId())
                .sendMessage(message, 17, new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                    }
                });
        TestSupport.settle();
    }

    @Test
    public void messageOfTheChatInFrontIsShownWithoutNotification() throws Exception {
        ChatActivity chat = annChatsWithBob("1381000008");
        // With the chat in front, Bob's reply appears as row 1 and no notification is posted.
        send(chat, "hi");
        AVIMTextMessage reply = new AVIMTextMessage();
        reply.setText("hey");
        sendFromPeer(bob, chat, reply);
        assertEquals("hey", shown(chat).get(1).getMessagesContent());
        NotificationManager notifications = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void peerDeletingTheFriendshipEndsTheChatAndLeavesTheListsTheirNotice() throws Exception {
        ChatActivity chat = annChatsWithBob("1381000009");
        send(chat, "hi");
        // The message list is behind the chat, listening again when it comes back.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        AVIMPushMessage delete = new AVIMPushMessage();
        HashMap<String, Object> attrs = new HashMap<>();
        // The push message with operationCode "0" ends the friendship: the chat shows a toast and
        // finishes. After main resumes, FeelingDao holds no conversation for the pair.
        attrs.put("operationCode", "0");
        delete.setAttrs(attrs);
        delete.setText("删除");
        sendFromPeer(bob, chat, delete);
        assertEquals("对方已经将你从好友列表删除", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
        main.resume();
        TestSupport.settle();
        assertNull(new FeelingDao(chat).getConv(AVUser.getCurrentUser().getObjectId(), bob.getObjectId()));
    }

    @Test
    public void failedMessageIsResentAfterReopeningTheChat() throws Exception {
        bob = TestSupport.signUp("13810000152", "Bob");
        TestSupport.signUp("13810000151", "Ann");
        ActivityController<ChatActivity> first = openChat(bob);
        send(first.get(), "first");
        NetworkInfo network = ((ConnectivityManager) first.get().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        send(first.get(), "second");
        // The screen is destroyed after the failed send; the reopened screen must load that failed
        // message from the local store as row 1.
        first.pause().stop().destroy();

        // A new screen: its failed message comes from the local store.
        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        ChatActivity chat = openChat(bob).get();
        assertEquals(FeelingMessage.MessageStatus.AVIMMessageStatusFailed, shown(chat).get(1).getMessagesStatus());
        resendTheSecond(chat);
    }

    /** Taps 重发 on the second row and confirms: it is sent, with its own text. */
    private static void resendTheSecond(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.messageListView);
        // The failed-status view on row 1 opens a dialog whose positive button resends; the row
        // then reads Sent with its text unchanged.
        list.getChildAt(1).findViewById(R.id.status_send_failed).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals(FeelingMessage.MessageStatus.AVIMMessageStatusSent, shown(chat).get(1).getMessagesStatus());
        assertEquals("second", shown(chat).get(1).getMessagesContent());
    }
}
