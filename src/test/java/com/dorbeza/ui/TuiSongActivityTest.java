/*
 * Robolectric tests for the community notifications screen. The commentedOn helper creates a post
 * by one user and comments on it by a second user. It then logs the author back in and opens the
 * screen. The four tests check one listed notification and its row text, where a row and its
 * avatar lead, and that deleting one notification or clearing all of them updates both the
 * in-memory list and the local store.
 */
package com.dorbeza.ui;

import static com.dorbeza.ui.CommunityData.comment;
import static com.dorbeza.ui.CommunityData.post;
import static com.dorbeza.ui.CommunityData.rows;
import static com.dorbeza.ui.CommunityData.started;
import static com.dorbeza.ui.CommunityData.user;
import static com.dorbeza.ui.CommunityData.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/** J95-J99: the community notifications screen. */
@RunWith(RobolectricTestRunner.class)
public class TuiSongActivityTest {

    /**
     * Ids of the two users and of the post, set by each call to commentedOn so the tests can
     * compare them with intents and stored rows.
     */
    private String author;
    private String commenter;
    private String postId;

    /** The author posts, another user comments the given texts, and the author opens the notifications. */
    private TuiSongActivity commentedOn(String... texts) throws AVException {
        author = user("通甲");
        // The author's phone login is read before the user is switched, because logIn needs it at
        // the end of this helper.
        String phone = AVUser.getCurrentUser().getUsername();
        postId = post("{\"content\":\"求关注\"}");
        // Every comment below is written by this second user, since it is now the current user.
        commenter = user("通乙");
        for (String text : texts) {
            comment(postId, text);
        }
        // The author is logged back in, so the screen lists notifications addressed to the author.
        TestSupport.logIn(phone);
        TuiSongActivity activity = Robolectric.buildActivity(TuiSongActivity.class).setup().get();
        TestSupport.settle();
        return activity;
    }

    private static View row(TuiSongActivity activity, int position) {
        // A null convertView makes the adapter build a new row for each call, so the returned view
        // holds the row's current data.
        return activity.listView.getAdapter().getView(position, null, activity.listView);
    }

    @Test
    public void commentsOnMyPostAreListed() throws Exception {
        TuiSongActivity activity = commentedOn("来了");
        // One comment on the author's post gives exactly one notification.
        assertEquals(1, activity.notifications.size());
        View row = row(activity, 0);
        assertEquals("通乙", ((TextView) row.findViewById(R.id.comment_item_nickname1)).getText().toString());
        assertEquals("来了", ((TextView) row.findViewById(R.id.comment_item_content)).getText().toString());
        assertEquals("清华大学的男同学", ((TextView) row.findViewById(R.id.comment_item_school)).getText().toString());
        assertEquals("求关注", ((TextView) row.findViewById(R.id.tui_song_item_content)).getText().toString());
        // Any leading minus sign would mean the time shown was computed from a moment after now.
        assertFalse(((TextView) row.findViewById(R.id.comment_item_time)).getText().toString().startsWith("-"));
        // After loading, no CacheNotification rows remain for the author, while the local helper
        // lists one notification, so the screen keeps what it loaded in its own store.
        assertTrue(rows("CacheNotification", "user", author).isEmpty());
        assertEquals(1, activity.dbHelper3.listNotifications(author).size());
    }

    @Test
    public void rowOpensThePostAndAvatarTheCommenter() throws Exception {
        TuiSongActivity activity = commentedOn("看看");
        // Tapping the row opens the commented post by its id, and tapping its avatar opens the
        // commenter's profile.
        activity.listView.performItemClick(null, 0, 0);
        Intent post = started(activity);
        assertEquals(CommentActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(postId, post.getStringExtra("post_id"));
        row(activity, 0).findViewById(R.id.comment_item_avatar).performClick();
        Intent profile = started(activity);
        assertEquals(MainPageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(commenter, profile.getStringExtra("id"));
    }

    @Test
    public void oneNotificationIsDeletedAfterConfirming() throws Exception {
        // Two comments give two notifications, so deleting one must leave exactly one both in
        // memory and in the local store.
        TuiSongActivity activity = commentedOn("一", "二");
        row(activity, 0).findViewById(R.id.comment_item_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否删除该通知？", shadowOf(dialog).getMessage().toString());
        // Nothing is removed until the positive button of the confirmation dialog is clicked;
        // settle then waits for the deletion to finish.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals(1, activity.notifications.size());
        assertEquals(1, activity.dbHelper3.listNotifications(author).size());
    }

    @Test
    public void clearRemovesAllAfterConfirming() throws Exception {
        TuiSongActivity activity = commentedOn("三", "四");
        // The "清空" action also asks for confirmation first, and it empties the list and the
        // author's local notifications.
        withText(activity.getWindow().getDecorView(), "清空").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertTrue(activity.notifications.isEmpty());
        assertTrue(activity.dbHelper3.listNotifications(author).isEmpty());
    }
}
