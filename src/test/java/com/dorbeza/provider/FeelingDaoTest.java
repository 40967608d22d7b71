/*
 * Tests of FeelingDao against the local provider, with no network involved. The message,
 * nearbyUser, post and notification helpers build model objects owned by "me" in conversation
 * "c1". The tests check that saving one object twice updates its row, and that a message updates
 * its conversation's unread count and last content. They also check that nearby lists are replaced
 * per owner, and that lists come back ordered. The last test goes through the ContentResolver
 * directly on the contract's root URIs.
 */
package com.dorbeza.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;

import com.dorbeza.model.FeelingBlockedUser;
import com.dorbeza.model.FeelingConv;
import com.dorbeza.model.FeelingMessage;
import com.dorbeza.model.FeelingNearByPost;
import com.dorbeza.model.FeelingNearByUser;
import com.dorbeza.model.FeelingNotification;
import com.dorbeza.model.FeelingUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * J188: the local cache through FeelingDao and the manifest's FeelingProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class FeelingDaoTest {

    /**
     * JUnit creates a new instance for each test, so each test has its own dao.
     */
    private final FeelingDao dao = new FeelingDao(RuntimeEnvironment.getApplication());

    @Test
    public void usersConversationsAndMessages() {
        FeelingUser user = new FeelingUser();
        user.setLoginUserId("me");
        user.setUserId("bob");
        user.setNickname("Bob");
        user.setAvatar("http://a/bob.jpg");
        dao.saveUser("me", user);
        // Saving assigns the row id to the object, so the second save of the same object updates
        // that row; the count below stays 1.
        assertTrue(user.getId() > 0);
        user.setNickname("Bobby");
        dao.saveUser("me", user);
        assertEquals(1, dao.listUsers("me").size());
        assertEquals("Bobby", dao.getUser("me", "bob").getNickname());

        FeelingConv conv = new FeelingConv();
        conv.setConvs_id("c1");
        conv.setConvsLoginUserId("me");
        conv.setConvsTargetId("bob");
        dao.saveConv("me", conv);
        assertTrue(conv.getId() > 0);

        // The text message is kept so its status can be updated later.
        FeelingMessage text = message("s1", "bob", "me", 1000, FeelingMessage.MessageType.TextMessage);
        dao.saveMessage(text);
        dao.saveMessage(message("s2", "bob", "me", 2000, FeelingMessage.MessageType.ImageMessage));
        FeelingConv read = dao.getConv("me", "bob");
        // Two incoming messages from bob leave two unread; the last content comes from the newer,
        // image message, which is stored as the image placeholder text rather than "hi".
        assertEquals(2, read.getConvsUnreadNum());
        assertEquals("图片消息", read.getConvsLastMessageContent());
        assertEquals(1, dao.listConvs("me").size());

        text.setMessagesStatus(FeelingMessage.MessageStatus.AVIMMessageStatusReceipt);
        // updateMessage returns the number of rows changed, here the one s1 row.
        assertEquals(1, dao.updateMessage(text));
        List<FeelingMessage> page = dao.listMessagesPage("me", "c1", 1, 20);
        // Page 1 of 20 lists newest first: s2 at time 2000 before s1 at 1000.
        assertEquals(Arrays.asList("s2", "s1"), Arrays.asList(page.get(0).getMessagesServerId(), page.get(1).getMessagesServerId()));
        // The status change made through updateMessage is what listMessagesPage reads back for s1.
        assertEquals(FeelingMessage.MessageStatus.AVIMMessageStatusReceipt, page.get(1).getMessagesStatus());

        dao.deleteMessages("me", "c1");
        assertEquals(0, dao.listMessagesPage("me", "c1", 1, 20).size());
        dao.deleteConv("me", "bob");
        assertEquals(0, dao.listConvs("me").size());
    }

    @Test
    public void nearbyUsersAndPostsAreReplacedPerOwner() {
        assertTrue(dao.replaceNearByUsers("me", Arrays.asList(nearbyUser("me", 0, "u1"), nearbyUser("me", 1, "u2"))));
        assertTrue(dao.replaceNearByUsers("other", Arrays.asList(nearbyUser("other", 0, "u9"))));
        // Replacing the list for "me" drops u1 and u2 and leaves only u3, while the list for
        // "other" stays.
        assertTrue(dao.replaceNearByUsers("me", Arrays.asList(nearbyUser("me", 0, "u3"))));
        List<FeelingNearByUser> users = dao.listNearByUsers("me");
        assertEquals(1, users.size());
        assertEquals("u3", users.get(0).getUserId());
        assertEquals(1, dao.listNearByUsers("other").size());

        assertTrue(dao.replaceNearByPosts("me", Arrays.asList(post(1, "p2"), post(0, "p1"))));
        List<FeelingNearByPost> posts = dao.listNearByPosts("me");
        // Posts come back by index, not insertion order: p1 with index 0 comes before p2 with
        // index 1.
        assertEquals(Arrays.asList("p1", "p2"), Arrays.asList(posts.get(0).getPostId(), posts.get(1).getPostId()));
        assertTrue(dao.replaceNearByPosts("me", Arrays.asList(post(0, "p3"))));
        assertEquals(1, dao.listNearByPosts("me").size());
    }

    @Test
    public void blockedUsersAndNotifications() {
        FeelingBlockedUser blocked = new FeelingBlockedUser();
        blocked.setBlockedLoginUserId("me");
        blocked.setBlockedFrom("me");
        blocked.setBlockedTarget("bob");
        dao.saveBlockedUser("me", blocked);
        List<FeelingBlockedUser> list = dao.listBlockedUsers("me");
        assertEquals("bob", list.get(0).getBlockedTarget());
        // Deletion uses the row id from the listed entry.
        dao.deleteBlockedUser("me", list.get(0).getId());
        assertEquals(0, dao.listBlockedUsers("me").size());

        assertTrue(dao.saveNotifications(Arrays.asList(notification("p2", "200"), notification("p1", "100"))));
        List<FeelingNotification> notes = dao.listNotifications("me");
        // Notifications list by timestamp ascending, so p1 at "100" comes before p2 at "200".
        assertEquals("p1", notes.get(0).getPostId());
        assertTrue(dao.deleteNotification("me", notes.get(0)));
        assertEquals("p2", dao.listNotifications("me").get(0).getPostId());
        assertTrue(dao.deleteNotifications("me"));
        assertEquals(0, dao.listNotifications("me").size());
    }

    /**
     * Every message built here belongs to "me" in conversation "c1", carries "hi" and starts as
     * sent.
     */
    private static FeelingMessage message(String serverId, String from, String to, long time, FeelingMessage.MessageType type) {
        FeelingMessage m = new FeelingMessage();
        m.setMessagesServerId(serverId);
        m.setMessagesConvsId("c1");
        m.setMessageOwnerId("me");
        m.setMessagesSenderId(from);
        m.setMessagesReceiverId(to);
        m.setMessagesContent("hi");
        m.setMessagesTime(time);
        m.setMessagesType(type);
        m.setMessagesStatus(FeelingMessage.MessageStatus.AVIMMessageStatusSent);
        return m;
    }

    /**
     * The map mimics a backend record, with objectId and tags keys.
     */
    private static FeelingNearByUser nearbyUser(String owner, int index, String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("objectId", id);
        map.put("tags", "a");
        return new FeelingNearByUser(owner, index, map);
    }

    private static FeelingNearByPost post(int index, String id) {
        FeelingNearByPost post = new FeelingNearByPost();
        post.setPostOwnerId("me");
        post.setPostId(id);
        post.setPostUserId("bob");
        post.setPostUserAvatarUrl("http://a/bob.jpg");
        post.setPostUserNickname("Bob");
        post.setPostIndex(index);
        return post;
    }

    private static FeelingNotification notification(String postId, String timestamp) {
        FeelingNotification n = new FeelingNotification();
        n.setNotificationLoginUserId("me");
        n.setPostId(postId);
        n.setAuthorId("bob");
        n.setTimestamp(timestamp);
        return n;
    }

    @Test
    public void messageWithoutStoredConversationStartsOne() {
        // No conversation is saved first, so the message must create one keyed by its sender with
        // unread count 1.
        dao.saveMessage(message("s1", "bob", "me", 1000, FeelingMessage.MessageType.TextMessage));
        FeelingConv conv = dao.getConv("me", "bob");
        assertEquals("c1", conv.getConvs_id());
        assertEquals(1, conv.getConvsUnreadNum());
        assertEquals("hi", conv.getConvsLastMessageContent());
    }

    @Test
    public void conversationKeepsItsAlias() {
        FeelingConv conv = new FeelingConv();
        conv.setConvs_id("c1");
        conv.setConvsLoginUserId("me");
        conv.setConvsTargetId("bob");
        conv.setConvsUserAlias("小波");
        dao.saveConv("me", conv);
        // A new message must not clear the alias saved with the conversation.
        dao.saveMessage(message("s1", "bob", "me", 1000, FeelingMessage.MessageType.TextMessage));
        assertEquals("小波", dao.getConv("me", "bob").getConvsUserAlias());
        assertEquals("小波", dao.listConvs("me").get(0).getConvsUserAlias());
    }

    @Test
    public void wholeTablesAreReadAndClearedThroughTheirRootUris() {
        dao.saveMessage(message("s1", "bob", "me", 1000, FeelingMessage.MessageType.TextMessage));
        dao.saveMessage(message("s2", "bob", "me", 2000, FeelingMessage.MessageType.TextMessage));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The root message URI with no selection returns every row, here both messages.
        Cursor cursor = resolver.query(FeelingContract.MessageUris.contentUri, null, null, null, null);
        assertEquals(2, cursor.getCount());
        cursor.close();
        // Deleting through the root conversation URI removes the one conversation the messages
        // created and reports one row.
        assertEquals(1, resolver.delete(FeelingContract.ConvUris.contentUri, null, null));
        assertNull(dao.getConv("me", "bob"));
    }
}
