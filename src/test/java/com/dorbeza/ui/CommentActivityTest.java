/*
 * Robolectric tests for CommentActivity, the page that shows one post and its comments, run
 * against the cloud backend. Each test signs up users through CommunityData, and the last sign-up
 * is the logged-in user, so the order of user calls decides who is the author, the commenter and
 * the viewer. Each test then creates posts and comments with the app's cloud functions and opens
 * the page with a "post_id" extra. It acts on the activity's views or fields, and checks both what
 * is shown and the stored Comment, CacheNotification and Like rows. The helper open returns only
 * once the post has loaded, and send returns only after settling, so the checks that follow see
 * finished work.
 */
package com.dorbeza.ui;

import static com.dorbeza.ui.CommunityData.await;
import static com.dorbeza.ui.CommunityData.comment;
import static com.dorbeza.ui.CommunityData.post;
import static com.dorbeza.ui.CommunityData.rows;
import static com.dorbeza.ui.CommunityData.started;
import static com.dorbeza.ui.CommunityData.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** J107-J115: a post's page with its comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /** Opens the post by its id, as a notification or a banner does. */
    private static CommentActivity open(String postId) {
        // The activity reads the post to show from the "post_id" extra, which is how a
        // notification or banner would hand it over.
        Intent intent = new Intent().putExtra("post_id", postId);
        // setup() takes the activity through create, start and resume, so its first load of the
        // post and comments has begun.
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // await settles and then moves the main looper on by 500 ms a round, for at most 10 s of
        // real time, until the post is loaded and the refresh spinner has stopped; checks made
        // earlier would see an empty page.
        await(() -> activity.post != null && !activity.refreshLayout.isRefreshing());
        return activity;
    }

    /**
     * Types text and taps send, as a user would, then settles so the cloud save and its callbacks
     * have finished before the caller asserts.
     */
    private static void send(CommentActivity activity, String text) {
        activity.inputField.setText(text);
        activity.sendButton.performClick();
        TestSupport.settle();
    }

    @Test
    public void showsThePostWithItsPhotosAndVoice() throws Exception {
        // The only user here is the post's author and viewer.
        user("评甲");
        // The object list holds one type -2 entry and one type -3 entry with duration 4, which the
        // checks below expect as one photo in the grid and a 4-second voice clip.
        String postId = post("{\"content\":\"看图听声\",\"object\":[{\"type\":-2,\"content\":\"http://127.0.0.1:1/a.jpg\",\"index\":0},"
                + "{\"type\":-3,\"duration\":4,\"content\":\"http://127.0.0.1:1/v.aac\",\"index\":0}]}");
        CommentActivity activity = open(postId);
        assertEquals("看图听声", ((TextView) activity.findViewById(R.id.community_item_content)).getText().toString());
        // The single type -2 entry gives the photo grid an adapter count of 1.
        assertEquals(1, ((GridView) activity.findViewById(R.id.community_item_photo)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.community_item_photo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.community_item_time).getVisibility());
        // The duration of 4 is shown as 4 followed by a double-quote mark.
        assertEquals("4\"", ((TextView) activity.findViewById(R.id.voice_length)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_play_layout).getVisibility());
    }

    @Test
    public void commentsLoadTwentyAtATime() throws Exception {
        user("评乙");
        String postId = post("{\"content\":\"楼\"}");
        // 21 comments are one more than the first page of 20, so exactly one is left for the
        // second page.
        for (int i = 0; i < 21; i++) {
            comment(postId, "第" + i + "楼");
        }
        // The first page asks for comments before now, and stored times run ahead of the clock when many
        // rows are saved within a millisecond (each gets its own): let the clock pass the newest comment.
        long newest = rows("Comment", "post", postId).stream().mapToLong(c -> c.getCreatedAt().getTime()).max().getAsLong();
        // The check is <=, so a clock equal to the newest stored time still waits another
        // millisecond.
        while (System.currentTimeMillis() <= newest) {
            Thread.sleep(1);
        }
        CommentActivity activity = open(postId);
        // The first page holds 20 comments, newest first: "第20楼", the last one saved, sits at
        // index 0.
        assertEquals(20, activity.comments.size());
        assertEquals("{\"content\":\"第20楼\"}", activity.comments.get(0).getContentJson());
        // Tapping the footer asks for the next page; the single remaining comment is appended, so
        // the list grows to 21.
        activity.footerLoader.getView().performClick();
        await(() -> activity.comments.size() == 21);
        // The oldest comment, "第0楼", ends up last at index 20.
        assertEquals("{\"content\":\"第0楼\"}", activity.comments.get(20).getContentJson());
    }

    @Test
    public void commentGoesOnTopAndNotifiesTheAuthor() throws Exception {
        // The author's id is kept to look up the notification they should get.
        String author = user("评丙");
        String postId = post("{\"content\":\"说说看\"}");
        // Signing up a second user makes them the commenter, so the comment goes to someone other
        // than its writer.
        user("评丁");
        CommentActivity activity = open(postId);
        send(activity, "沙发");
        // A fresh comment is put at the top of the list, not after the loaded ones.
        assertEquals("{\"content\":\"沙发\"}", activity.comments.get(0).getContentJson());
        // The count view changes from its label to the number of comments.
        assertEquals("1", activity.commentCountView.getText().toString());
        assertEquals(1, rows("Comment", "post", postId).size());
        // The author's notice has operation code 3, and its content is the comment's ContentJson,
        // whose "content" is the text sent.
        AVObject notice = rows("CacheNotification", "user", author).get(0);
        assertEquals(3, notice.getInt("operationCode"));
        assertEquals("沙发", JSON.parseObject(notice.getString("content")).getString("content"));
    }

    @Test
    public void tappingAnotherUsersCommentRepliesToThem() throws Exception {
        // The users are the post's author, then 评己 who comments, then 评庚 who views and replies.
        user("评戊");
        String postId = post("{\"content\":\"吵架\"}");
        String other = user("评己");
        comment(postId, "我先说");
        user("评庚");
        CommentActivity activity = open(postId);
        // Position 1 lands on the single comment, so the list has one row ahead of the comments.
        activity.listView.performItemClick(null, 1, 0);
        // The hint shows "回复：" followed by the nickname of the person being answered.
        assertEquals("回复：评己", activity.inputField.getHint().toString());
        send(activity, "我不同意");
        AVObject reply = rows("Comment", "content", "我不同意").get(0);
        // replyTo holds the replied-to user's objectId.
        assertEquals(other, reply.getString("replyTo"));
        // Exactly one notice reaches the replied-to user.
        assertEquals(1, rows("CacheNotification", "user", other).size());
    }

    @Test
    public void recordedVoiceIsSentAsAComment() throws Exception {
        user("评辛");
        String postId = post("{\"content\":\"唱一个\"}");
        CommentActivity activity = open(postId);
        // A three-byte temporary file stands in for a recording, so no microphone is needed.
        File clip = File.createTempFile("clip", ".aac");
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // onRecordFinished is called directly with the path and a 3-second length, as if recording
        // had ended.
        activity.onRecordFinished(clip.getPath(), 3);
        TestSupport.settle();
        // The first entry of the stored comment's object list is the voice clip.
        JSONObject voice = JSON.parseObject(rows("Comment", "post", postId).get(0).getString("contentJson"))
                .getJSONArray("object").getJSONObject(0);
        assertEquals(-3, voice.getIntValue("type"));
        assertEquals(3, voice.getIntValue("duration"));
        // The clip's content is the URL of the uploaded file on the local test server.
        assertTrue(voice.getString("content").startsWith("http://127.0.0.1:"));
    }

    @Test
    public void emojiPanelTypesIntoTheInput() throws Exception {
        user("评壬");
        CommentActivity activity = open(post("{\"content\":\"表情\"}"));
        // The expression button opens the smiley panel under the input.
        activity.findViewById(R.id.chat_expression).performClick();
        TestSupport.settle();
        assertEquals(View.VISIBLE, activity.smileyPanel.getVisibility());
        // Clicking the first item of the panel's first grid page must put something in the input.
        CommunityData.firstGrid(activity.smileyPanel).performItemClick(null, 0, 0);
        assertTrue(activity.inputField.length() > 0);
    }

    @Test
    public void ownCommentCanBeDeleted() throws Exception {
        // One user writes both the post and the comment, so tapping the comment offers deletion
        // instead of a reply.
        user("评癸");
        String postId = post("{\"content\":\"删评论\"}");
        comment(postId, "说错了");
        CommentActivity activity = open(postId);
        // The tap opens a confirmation dialog, and its positive button confirms the deletion.
        activity.listView.performItemClick(null, 1, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertTrue(activity.comments.isEmpty());
        // With no comments left, the count view falls back to the word "评论" rather than "0".
        assertEquals("评论", activity.commentCountView.getText().toString());
        assertTrue(rows("Comment", "post", postId).isEmpty());
    }

    @Test
    public void likeThenUnlikeThePost() throws Exception {
        user("评子");
        String postId = post("{\"content\":\"赞我\"}");
        // A second user likes the post, so the like is not on their own post.
        user("评丑");
        CommentActivity activity = open(postId);
        // A tap on the like area toggles the like: the first tap adds a Like row.
        activity.zanLayout.performClick();
        TestSupport.settle();
        assertEquals("1", activity.zanCountView.getText().toString());
        assertEquals(1, rows("Like", "post", postId).size());
        activity.zanLayout.performClick();
        TestSupport.settle();
        // The second tap removes the row, and a count of zero shows the label "赞".
        assertEquals("赞", activity.zanCountView.getText().toString());
        assertTrue(rows("Like", "post", postId).isEmpty());
    }

    @Test
    public void authorCanBeMessagedAndVisitedButNotByThemselves() throws Exception {
        String author = user("评寅");
        String postId = post("{\"content\":\"找我\"}");
        // The author opens their own post: the message button only shows a toast and starts
        // nothing.
        CommentActivity own = open(postId);
        own.findViewById(R.id.community_item_send_message).performClick();
        assertEquals("自己不能给自己发消息!", ShadowToast.getTextOfLatestToast());

        // A different viewer can message the author, which starts ChatActivity.
        user("评卯");
        CommentActivity activity = open(postId);
        activity.findViewById(R.id.community_item_send_message).performClick();
        assertEquals(ChatActivity.class.getName(), started(activity).getComponent().getClassName());
        activity.findViewById(R.id.community_item_avatar).performClick();
        // The avatar opens MainPageActivity, with the author's objectId in its "id" extra.
        Intent profile = started(activity);
        assertEquals(MainPageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(author, profile.getStringExtra("id"));
    }

    @Test
    public void aDeletedPostCanNeitherOpenNorTakeComments() throws Exception {
        user("评辰");
        String postId = post("{\"content\":\"马上删\"}");
        CommentActivity activity = open(postId);
        // The post is deleted on the server after the page has loaded it, so the page still shows
        // it.
        AVObject.createWithoutData("Post", postId).delete();
        // Sending now fails with a toast, because the post no longer exists.
        send(activity, "还在吗");
        assertEquals("评论失败,当前帖子不存在!", ShadowToast.getTextOfLatestToast());

        // The activity is built directly instead of through open, which would wait its full ten
        // seconds for a post that cannot load.
        CommentActivity gone = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("post_id", postId)).setup().get();
        TestSupport.settle();
        assertEquals("找不到该帖子", ShadowToast.getTextOfLatestToast());
        // The page shows a toast and closes itself.
        assertTrue(gone.isFinishing());
    }

    @Test
    public void avatarOpensTheAuthorsPageWithTheirGender() throws Exception {
        user("评巳");
        String postId = post("{\"content\":\"看我\"}");
        user("评午");
        CommentActivity activity = open(postId);
        activity.findViewById(R.id.community_item_avatar).performClick();
        // The extra's default is false, so this passes only if a true "gender" extra is set.
        assertTrue(started(activity).getBooleanExtra("gender", false));
    }

    @Test
    public void replyHintSurvivesTheEmojiPanelAndGoesAfterSending() throws Exception {
        // The users are the post's author, then 评申 who comments, then 评酉 who replies.
        user("评未");
        String postId = post("{\"content\":\"回我\"}");
        user("评申");
        comment(postId, "先说");
        user("评酉");
        CommentActivity activity = open(postId);
        // Position 1 is 评申's comment, so the hint becomes a reply to them.
        activity.listView.performItemClick(null, 1, 0);
        activity.findViewById(R.id.chat_expression).performClick();
        TestSupport.settle();
        // String.valueOf also copes with a null hint, which would show as "null" and fail the
        // check.
        assertEquals("回复：评申", String.valueOf(activity.inputField.getHint()));
        send(activity, "同意");
        // After sending, the hint goes back to the plain comment label, so the next message is not
        // a reply.
        assertEquals("评论", String.valueOf(activity.inputField.getHint()));
    }
}
