/*
 * Robolectric tests for the topic screen and the topic picker, run against seeded community data
 * through the CommunityData helpers. The first test has one user open a topic with a post and a
 * second user view it. It checks the title, the creator row, the post row and the new-post intent
 * that carries the topic. The other two tests open the picker in its "new" mode. One picks a
 * listed topic and one types a topic, and both read the title the picker returns as its result.
 */
package com.dorbeza.ui;

import static com.dorbeza.ui.CommunityData.await;
import static com.dorbeza.ui.CommunityData.post;
import static com.dorbeza.ui.CommunityData.started;
import static com.dorbeza.ui.CommunityData.user;
import static com.dorbeza.ui.CommunityData.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.ui.fragment.TopicSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J89-J94: a topic's posts, and the topic picker of the new-post screen. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    /** The list of the screen's fragment: posts of a topic, or topics to pick. */
    private static ListView list(Activity activity, int id) {
        // The return type is inferred from the caller, so the caller's declared type must match
        // the view the id names.
        return activity.findViewById(id);
    }

    @Test
    public void topicScreenListsItsPostsAndCreator() throws Exception {
        // The nanosecond suffix gives each run its own topic title, so posts left by earlier runs
        // do not share this topic.
        String title = "话题" + System.nanoTime();
        user("题甲");
        // The content names the topic between # marks, in the same "#title#" form the activity
        // receives below.
        String postId = post("{\"content\":\"开个新话题 #" + title + "#\"}", title);
        // A second user views the topic, so the creator row must name the first user rather than
        // the viewer.
        user("题乙");
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class,
                new Intent().putExtra("topic", "#" + title + "#")).setup().get();
        ListView posts = list(activity, R.id.community_list);
        // The adapter count covers more than the posts: position 1 holds the creator row and
        // position 2 the post, so a count above 3 means the list has loaded.
        await(() -> posts.getAdapter().getCount() > 3);
        assertEquals("#" + title + "#", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
        View creator = posts.getAdapter().getView(1, null, posts);
        // The pattern accepts the creator's nickname followed by a date such as 2024.01.05, with a
        // four-digit year and two-digit month and day.
        assertTrue(((TextView) creator.findViewById(R.id.topic_creator_name)).getText().toString()
                .matches("题甲于\\d{4}\\.\\d{2}\\.\\d{2}创建了该话题"));
        assertEquals(postId, ((com.dorbeza.model.FeelingNearByPost) posts.getItemAtPosition(2)).getPostId());

        ((View) withText(activity.getWindow().getDecorView(), "发帖").getParent()).performClick();
        Intent write = started(activity);
        assertEquals(NewPostActivity.class.getName(), write.getComponent().getClassName());
        // The topic reaches NewPostActivity as its "content" extra, still wrapped in # marks.
        assertEquals("#" + title + "#", write.getStringExtra("content"));
    }

    @Test
    public void pickerListsTopicsUnderTheirHeadersAndReturnsOne() throws Exception {
        user("题丙");
        TopicPickerActivity activity = Robolectric.buildActivity(TopicPickerActivity.class,
                new Intent().putExtra("type", "new")).setup().get();
        TestSupport.settle();
        View root = activity.getWindow().getDecorView();
        assertNotNull(withText(root, "推荐话题"));
        assertNotNull(withText(root, "更多话题"));
        ListView topics = list(activity, R.id.recommended_topic_list);
        // The scan skips rows whose topicData is null, such as the "推荐话题" and "更多话题" header rows,
        // and stops at the first row whose title is "毕业季".
        int seeded = 0;
        while (((TopicSearchFragment.TopicItem) topics.getItemAtPosition(seeded)).topicData == null
                || !"毕业季".equals(((TopicSearchFragment.TopicItem) topics.getItemAtPosition(seeded)).topicData.get("topicTitle"))) {
            seeded++;
        }
        topics.performItemClick(null, seeded, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picker returns the chosen title wrapped in # marks, although the row data holds it
        // bare.
        assertEquals("#毕业季#", shadowOf(activity).getResultIntent().getStringExtra("topicTitle"));
    }

    @Test
    public void typingOffersTheTextAsANewTopic() throws Exception {
        user("题丁");
        TopicPickerActivity activity = Robolectric.buildActivity(TopicPickerActivity.class,
                new Intent().putExtra("type", "new")).setup().get();
        TestSupport.settle();
        activity.searchText.setText("考");
        // Advancing the main looper's clock by 300 ms runs any delayed work posted by the text
        // change before the results are read.
        shadowMainLooper().idleFor(Duration.ofMillis(300));
        TestSupport.settle();
        View root = activity.getWindow().getDecorView();
        // The typed text "考" is offered as a new topic in "#考#" form, next to the existing topic
        // "#期末考试#" that contains it.
        assertNotNull(withText(root, "#考#"));
        assertNotNull(withText(root, "#期末考试#"));

        // Pressing Done on the search field returns the typed text as the topic without a row
        // being tapped.
        activity.searchText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("#考#", shadowOf(activity).getResultIntent().getStringExtra("topicTitle"));
    }
}
