/*
 * Robolectric tests for NewPostActivity, the screen for writing and publishing a post. They check
 * that topics are coloured, that emoji and picked topics go into the text, and that a held record
 * button makes a voice clip. They also check the gallery limit of nine photos, photo removal,
 * publishing and the refusal of an empty post. Gallery and topic choices are not made in the real
 * chooser screens: the started-for-result intent is checked, and an answer is handed back through
 * Robolectric's receiveResult. A successful publish is awaited until the activity finishes, then
 * the current user's Post row is read and its ContentJson object list is checked.
 */
package com.dorbeza.ui;

import static com.dorbeza.ui.CommunityData.await;
import static com.dorbeza.ui.CommunityData.rows;
import static com.dorbeza.ui.CommunityData.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.dorbeza.R;
import com.dorbeza.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** J100-J106: writing and publishing a post. */
@RunWith(RobolectricTestRunner.class)
public class NewPostActivityTest {

    private static NewPostActivity open() {
        // setup() runs the activity's lifecycle up to resume; settle then lets the start-up work
        // finish.
        NewPostActivity activity = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        TestSupport.settle();
        return activity;
    }

    /** A small JPEG photo on this machine. */
    private static String photo() throws Exception {
        // The photo is a real 60×40 JPEG file written with ImageIO, not arbitrary bytes.
        File file = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    private static void chooseFromGallery(NewPostActivity activity, String... paths) {
        activity.findViewById(R.id.gallery_btn).performClick();
        // Tapping the gallery button must start PhotoChooseActivity for a result.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoChooseActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // The chooser's answer is a RESULT_OK intent carrying the chosen paths in the "photos"
        // string list.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("photos", new ArrayList<>(Arrays.asList(paths))));
    }

    private static GridView photoWall(NewPostActivity activity) {
        return activity.findViewById(R.id.new_post_photo_wall);
    }

    @Test
    public void topicsInTheTextAreColoured() throws Exception {
        user("发甲");
        NewPostActivity activity = open();
        activity.inputEdit.setText("聊聊 #毕业季# 吧");
        Spanned text = activity.inputEdit.getText();
        // Exactly one colour span is expected, covering the topic with both its # marks.
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("#毕业季#", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
    }

    @Test
    public void emojiPanelTypesIntoTheText() throws Exception {
        user("发乙");
        NewPostActivity activity = open();
        activity.findViewById(R.id.emoji_btn).performClick();
        TestSupport.settle();
        assertEquals(View.VISIBLE, activity.smileyPanel.getVisibility());
        CommunityData.firstGrid(activity.smileyPanel).performItemClick(null, 0, 0);
        assertTrue(activity.inputEdit.length() > 0);
    }

    @Test
    public void pickedTopicGoesIntoTheText() throws Exception {
        user("发丙");
        NewPostActivity activity = open();
        activity.findViewById(R.id.topic_btn).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TopicPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is told it is choosing for a new post through the "type" extra "new".
        assertEquals("new", picker.intent.getStringExtra("type"));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("topicTitle", "#毕业季#"));
        // The returned topic title becomes the whole text of the empty input.
        assertEquals("#毕业季#", activity.inputEdit.getText().toString());
    }

    @Test
    public void heldRecordButtonPublishesAVoicePost() throws Exception {
        String me = user("发丁");
        NewPostActivity activity = open();
        // The voice button brings up the record button.
        activity.findViewById(R.id.voice_btn).performClick();
        View record = activity.findViewById(R.id.record_button);
        long down = SystemClock.uptimeMillis();
        // A down event starts recording; the up event later reuses the same down time, as a real
        // gesture does.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1500); // the fragment times a hold by the wall clock, the recorder by the device's
        shadowMainLooper().idleFor(Duration.ofMillis(1500));
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowMainLooper().idleFor(Duration.ofMillis(500));
        // Letting go shows the play bar with the clip's length.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_play_layout).getVisibility());
        assertEquals("3\"", ((TextView) activity.findViewById(R.id.voice_length)).getText().toString());

        // Tapping the action area publishes the post, and the activity finishes once the post is
        // saved.
        activity.actionLayout.performClick();
        await(activity::isFinishing);
        // The first entry of the Post's object list is the uploaded voice clip.
        JSONObject voice = JSON.parseObject(rows("Post", "author", me).get(0).getString("content"))
                .getJSONArray("object").getJSONObject(0);
        assertEquals(-3, voice.getIntValue("type"));
        assertEquals(3, voice.getIntValue("duration"));
        assertTrue(voice.getString("content").startsWith("http://127.0.0.1:"));
    }

    @Test
    public void photosComeFromTheGalleryAtMostNine() throws Exception {
        user("发戊");
        NewPostActivity activity = open();
        // Two photos are added to an empty wall.
        chooseFromGallery(activity, photo(), photo());
        assertEquals(2, photoWall(activity).getAdapter().getCount());

        String[] ten = new String[10];
        // The same photo path fills all ten places, so only one file is made.
        Arrays.fill(ten, photo());
        chooseFromGallery(activity, ten);
        // Ten photos at once are over the nine named in the toast, and none of them is added, so
        // the wall keeps its two.
        assertEquals("图片超过限制!最初多上传9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(2, photoWall(activity).getAdapter().getCount());
    }

    @Test
    public void tappedPhotoCanBeRemoved() throws Exception {
        user("发己");
        NewPostActivity activity = open();
        chooseFromGallery(activity, photo(), photo());
        // Tapping the first photo opens a list dialog; its item 1 removes that photo, leaving one
        // of two.
        photoWall(activity).performItemClick(null, 0, 0);

        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, photoWall(activity).getAdapter().getCount());
    }

    @Test
    public void publishingStoresTextPhotoAndTopic() throws Exception {
        String me = user("发庚");
        NewPostActivity activity = open();
        // The text names one topic, and publishing must link the post to it.
        activity.inputEdit.setText("毕业啦 #毕业季#");
        chooseFromGallery(activity, photo());
        activity.actionLayout.performClick();
        await(activity::isFinishing);
        AVObject post = rows("Post", "author", me).get(0);
        JSONObject content = JSON.parseObject(post.getString("content"));
        assertEquals("毕业啦 #毕业季#", content.getString("content"));
        JSONObject photo = content.getJSONArray("object").getJSONObject(0);
        assertEquals(-2, photo.getIntValue("type"));
        assertTrue(photo.getString("content").startsWith("http://127.0.0.1:"));
        // topics holds the objectId of the stored topic titled #毕业季#, not its title.
        assertEquals(Arrays.asList("topic0000000000000000003"), post.getList("topics"));
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        String me = user("发辛");
        NewPostActivity activity = open();
        // With no text and no media, publishing is refused with a toast and no Post row is made.
        activity.actionLayout.performClick();
        TestSupport.settle();
        assertEquals("输入点什么吧", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("Post", "author", me).isEmpty());
    }

    @Test
    public void aVoiceUploadedAfterAPhotoKeepsThePhoto() throws Exception {
        String me = user("发壬");
        NewPostActivity activity = open();
        activity.inputEdit.setText("声音和照片");
        // Both files are saved first, so they already have URLs when the content is built.
        AVFile photo = new AVFile("photo.jpg", new byte[]{1});
        AVFile voice = new AVFile("post_record.aac", new byte[]{2});
        photo.save();
        voice.save();
        // buildPostObject is called with null and -1 for the text, then once per upload in the
        // order the uploads finish: the photo first, then the voice clip.
        activity.buildPostObject(null, -1);
        activity.buildPostObject(photo, -2); // the photo's upload finishes first
        activity.buildPostObject(voice, -3);
        // sendPost is reached here without the publish tap, so the test gives the activity its
        // progress dialog itself.
        activity.progressDialog = new ProgressDialog(activity);
        activity.sendPost();
        TestSupport.settle();
        JSONArray media = JSON.parseObject(rows("Post", "author", me).get(0).getString("content"))
                .getJSONArray("object");
        // Both media entries are kept, in the order they were added: the photo, with its own URL,
        // ahead of the voice clip.
        assertEquals(2, media.size());
        assertEquals(-2, media.getJSONObject(0).getIntValue("type"));
        assertEquals(photo.getUrl(), media.getJSONObject(0).getString("content"));
        assertEquals(-3, media.getJSONObject(1).getIntValue("type"));
    }
}
