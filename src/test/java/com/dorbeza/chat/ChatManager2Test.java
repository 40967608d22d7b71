/*
 * Checks the path of a chat message from sender to receiver. Ann's client sends a text to Bob over
 * a conversation fetched by Bob's id. Then the session switches to Bob, and the same singleton
 * client is reopened for him. The test expects three results: one chat in Bob's chat list naming
 * Ann, her text as the last message, and one unread message. It also expects a notification under
 * id 10086 that pairs Ann's nickname with the text.
 */
package com.dorbeza.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.dorbeza.TestSupport;
import com.dorbeza.model.ChatComplex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatManager2Test {

    @Test
    public void messageWaitsForItsReceiverWhoFindsItListedAndNotified() throws Exception {
        AVUser bob = TestSupport.signUp("13820000002", "Bob");
        AVUser ann = TestSupport.signUp("13820000001", "Ann");
        final ChatManager2 im = ChatManager2.getInstance();
        // The client is opened for Ann before the fetch, so the message goes out as hers.
        im.openClient(ann.getObjectId());
        im.fetchConversation(bob.getObjectId(), new IMCallback<AVIMConversation>() {
            @Override
            public void done(AVIMConversation conversation, AVIMException e) {
                new MessageSender(conversation).sendText("hello Bob");
            }
        });
        TestSupport.settle();

        // Ann is logged out and Bob logged in with his phone number before the client is reopened
        // under his id.
        AVUser.logOut();
        TestSupport.logIn("13820000002");
        im.openClient(bob.getObjectId());
        TestSupport.settle();
        Context app = RuntimeEnvironment.getApplication();
        List<ChatComplex> chats = new ChatManager(app).getChatList(bob.getObjectId());
        assertEquals(1, chats.size());
        assertEquals("Ann", chats.get(0).getFeelingUser().getNickname());
        assertEquals("hello Bob", chats.get(0).getFeelingConv().getConvsLastMessageContent());
        // Exactly one message was sent, so the unread count is 1.
        assertEquals(1, chats.get(0).getFeelingConv().getConvsUnreadNum());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(10086);
        // The notification text is the sender's nickname, a colon, then the message body.
        assertEquals("Ann:hello Bob", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
