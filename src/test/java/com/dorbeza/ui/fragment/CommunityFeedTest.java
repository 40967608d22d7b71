/*
 * Robolectric tests for the community page of MainActivity, with data seeded through the
 * CommunityData helpers. The open helper selects page 2 of the main pager and waits for the "新鲜"
 * tab, index 1, to finish its first load. The other helpers find tabs by fragment tag, switch tabs
 * by their titles and build the row of the first post after the list headers. The tests cover the
 * three tabs, banners and their dots, the action bar, topic search, likes, deleting a post, paging
 * and refreshing, and each clickable part of a post row.
 */
package com.dorbeza.ui.fragment;

import static com.dorbeza.ui.CommunityData.await;
import static com.dorbeza.ui.CommunityData.post;
import static com.dorbeza.ui.CommunityData.rows;
import static com.dorbeza.ui.CommunityData.started;
import static com.dorbeza.ui.CommunityData.user;
import static com.dorbeza.ui.CommunityData.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.chat.AudioPlayer;
import com.dorbeza.ui.ChatActivity;
import com.dorbeza.ui.CommentActivity;
import com.dorbeza.ui.CommunityData;
import com.dorbeza.ui.ImagePagerActivity;
import com.dorbeza.ui.MainActivity;
import com.dorbeza.ui.MainPageActivity;
import com.dorbeza.ui.NewPostActivity;
import com.dorbeza.ui.TopicActivity;
import com.dorbeza.ui.TuiSongActivity;
import com.dorbeza.ui.WebViewActivity;
import com.dorbeza.ui.facepp.ExpressionActivity;
import com.dorbeza.widget.LoadingFooter;
import com.dorbeza.widget.TopicSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J73-J88: the community page of MainActivity, its tabs, banners, topic search and post rows. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    /**
     * Set by open and used by started(main) to read the intents that the page's clicks start.
     */
    private MainActivity main;

    /** Opens the main screen on its community page; the "新鲜" tab shows first. */
    private CommunityFragmentContainer open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(2);
        CommunityFragmentContainer container = (CommunityFragmentContainer) main.getSupportFragmentManager().getFragments().get(2);
        await(() -> loaded(container, 1));
        return container;
    }

    private static CommunityFragment tab(CommunityFragmentContainer container, int index) {
        // The container adds each tab as a child fragment tagged "community_tab" followed by its
        // index, so a tab is null until it has been shown.
        return (CommunityFragment) container.getChildFragmentManager().findFragmentByTag("community_tab" + index);
    }

    /** True once the tab has shown the answer to its first request. */
    private static boolean loaded(CommunityFragmentContainer container, int index) {
        CommunityFragment feed = tab(container, index);
        // The tab's locating flag is what marks its first load as shown.
        return feed != null && feed.locating;
    }

    private static void selectTab(CommunityFragmentContainer container, String title, int index) {
        // The click goes to the view showing the tab's title, and the wait then lasts until that
        // tab's first load is shown.
        withText(container.getView(), title).performClick();
        await(() -> loaded(container, index));
    }

    /** The list row of the feed's first post. */
    private static View firstRow(CommunityFragment feed) {
        ListView list = feed.listView;
        // Banner and other header views come before the posts in the adapter, so the first post's
        // position equals the header count.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void tabsListPostsByAction() throws Exception {
        String author = user("阿甲");
        post("{\"content\":\"同校的新鲜事\"}");
        String reader = user("阿乙");
        CommunityFragmentContainer container = open();
        // The "新鲜" tab lists the same-school post of another user, with its raw JSON content.
        assertEquals("{\"content\":\"同校的新鲜事\"}", tab(container, 1).posts.get(0).getPostContent());

        selectTab(container, "好友", 2);
        assertTrue(tab(container, 2).posts.isEmpty());
        // With no friends, the friends tab stays empty and its footer turns to the NoFriend state.
        await(() -> tab(container, 2).footerLoader.getState() == LoadingFooter.LoadingState.NoFriend);
        assertEquals(LoadingFooter.LoadingState.NoFriend, tab(container, 2).footerLoader.getState());

        // Once the two users are friends, clicking the tab again reloads it, and the author's post
        // appears.
        CommunityData.friends(reader, author);
        withText(container.getView(), "好友").performClick();
        await(() -> !tab(container, 2).posts.isEmpty());
        assertEquals(author, tab(container, 2).posts.get(0).getPostUserId());

        selectTab(container, "推荐", 0);
        CommunityFragment recommended = tab(container, 0);
        // The first post of the "推荐" tab has a sticker value of 2, and its row shows the "same"
        // view.
        assertEquals(2, recommended.posts.get(0).getSticker());
        assertEquals(View.VISIBLE, firstRow(recommended).findViewById(R.id.community_item_same).getVisibility());
    }

    @Test
    public void bannersOpenTheirTargets() throws Exception {
        user("阿丙");
        CommunityFragmentContainer container = open();
        // Three seeded banners give three pages and three indicator dots, and the list carries two
        // header views.
        assertEquals(3, container.bannerAdapter.getCount());
        assertEquals(3, container.bannerIndicator.getChildCount());
        assertEquals(2, tab(container, 1).listView.getHeaderViewsCount());

        // Banner 0 opens a topic by id, banner 1 a web page on the local test server, and banner 2
        // the sticker screen.
        container.bannerImages.get(0).performClick();
        Intent topic = started(main);
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("topic0000000000000000001", topic.getStringExtra("topicId"));
        container.bannerImages.get(1).performClick();
        Intent web = started(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("target").startsWith("http://127.0.0.1:"));
        container.bannerImages.get(2).performClick();
        assertEquals(ExpressionActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void actionBarOpensNotificationsAndNewPost() throws Exception {
        user("阿丁");
        CommunityFragmentContainer container = open();
        container.getView().findViewById(R.id.actionbar_community_message).performClick();
        assertEquals(TuiSongActivity.class.getName(), started(main).getComponent().getClassName());
        // Opening the notifications hides the unread badge.
        assertEquals(View.GONE, container.getView().findViewById(R.id.activity_community_unread).getVisibility());
        container.getView().findViewById(R.id.actionbar_community_post).performClick();
        assertEquals(NewPostActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void searchFindsTopicsAndOpensOne() throws Exception {
        user("阿戊");
        CommunityFragmentContainer container = open();
        TextView search = container.getView().findViewById(R.id.message_search_text);
        search.requestFocus();
        TestSupport.settle();
        search.setText("考试");
        // The looper clock is moved 400 ms so that the search's delayed work runs before the
        // fragment is read.
        shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        TestSupport.settle();
        TopicSearchFragment topics = (TopicSearchFragment) container.getChildFragmentManager().findFragmentByTag("search");
        // Only one seeded topic matches "考试"; tapping its row opens TopicActivity with both the
        // wrapped title and the topic id.
        assertEquals(1, topics.topicAdapter.getCount());
        View row = withText(topics.getView(), "#期末考试#");
        topics.topicList.performItemClick(row, 0, 0);
        Intent intent = started(main);
        assertEquals(TopicActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("#期末考试#", intent.getStringExtra("topic"));
        assertEquals("topic0000000000000000002", intent.getStringExtra("topicId"));

        container.getView().findViewById(R.id.message_search_cancel).performClick();
        TestSupport.settle();
        // Cancelling the search hides the topic search fragment.
        assertFalse(topics.isVisible());
    }

    @Test
    public void likeThenUnlikeChangesTheCount() throws Exception {
        user("阿己");
        String postId = post("{\"content\":\"点个赞\"}");
        user("阿庚");
        CommunityFragment feed = tab(open(), 1);
        View row = firstRow(feed);
        row.findViewById(R.id.community_item_zan).performClick();
        TestSupport.settle();
        // The same row view is read again after each click, so the count text is updated in place;
        // after unliking it shows the label "赞" instead of zero, and the Like row is removed.
        assertEquals("1", ((TextView) row.findViewById(R.id.community_item_zan_text)).getText().toString());
        assertEquals(1, rows("Like", "post", postId).size());

        row.findViewById(R.id.community_item_zan).performClick();
        TestSupport.settle();
        assertEquals("赞", ((TextView) row.findViewById(R.id.community_item_zan_text)).getText().toString());
        assertTrue(rows("Like", "post", postId).isEmpty());
    }

    @Test
    public void authorDeletesTheirPost() throws Exception {
        user("阿辛");
        String postId = post("{\"content\":\"删掉我\"}");
        CommunityFragment feed = tab(open(), 1);
        // The delete button on the author's own post opens a dialog, and only its positive button
        // removes the post from the list and from the Post rows.
        firstRow(feed).findViewById(R.id.community_item_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertFalse(feed.posts.stream().anyMatch(p -> p.getPostId().equals(postId)));
        assertTrue(rows("Post", "objectId", postId).isEmpty());
    }

    @Test
    public void moreLoadsOnScrollAndRefreshReloads() throws Exception {
        String author = user("阿壬");
        // Twenty-one posts are one more than the twenty a page holds.
        for (int i = 0; i < 21; i++) {
            post("{\"content\":\"第" + i + "条\"}");
        }
        String reader = user("阿癸");
        CommunityData.friends(reader, author);
        CommunityFragmentContainer container = open();
        selectTab(container, "好友", 2);
        CommunityFragment friends = tab(container, 2);
        // The first page holds 20 posts, and the footer click loads the 21st. Posts come newest
        // first, so "第0条" is last, at index 20.
        assertEquals(20, friends.posts.size());
        friends.footerLoader.getView().performClick();
        await(() -> friends.posts.size() == 21);
        assertEquals(21, friends.posts.size());
        assertEquals("{\"content\":\"第0条\"}", friends.posts.get(20).getPostContent());

        // A refresh starts again from the first page, so the list drops back to 20 posts.
        new CommunityRefreshListener(friends).onRefresh();
        await(() -> friends.posts.size() == 20);
        assertEquals(20, friends.posts.size());
    }

    @Test
    public void rowOpensCommentsChatProfileAndTopic() throws Exception {
        String author = user("阿子");
        post("{\"content\":\"来聊 #毕业季#\"}", "毕业季");
        user("阿丑");
        CommunityFragment feed = tab(open(), 1);
        ListView list = feed.listView;
        list.performItemClick(firstRow(feed), list.getHeaderViewsCount(), 0);
        // The comments screen is started for a result, so its intent is read from the for-result
        // queue rather than through started.
        Intent comments = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(feed.posts.get(0).getPostId(), comments.getStringExtra("post_id"));

        View row = firstRow(feed);
        row.findViewById(R.id.community_item_send_message).performClick();
        assertEquals(ChatActivity.class.getName(), started(main).getComponent().getClassName());
        row.findViewById(R.id.community_item_avatar).performClick();
        Intent profile = started(main);
        assertEquals(MainPageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(author, profile.getStringExtra("id"));

        TextView content = row.findViewById(R.id.community_item_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), TopicSpan.class)[0].onClick(content);
        Intent topic = started(main);
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("#毕业季#", topic.getStringExtra("topic"));
    }

    @Test
    public void photosOpenInThePagerAndVoicePlays() throws Exception {
        user("阿寅");
        // The post holds one photo object of type -2 and one voice object of type -3 lasting 2
        // seconds, which the row shows as 2".
        post("{\"content\":\"\",\"object\":[{\"type\":-2,\"content\":\"http://127.0.0.1:1/a.jpg\",\"index\":0},"
                + "{\"type\":-3,\"duration\":2,\"content\":\"http://127.0.0.1:1/v.aac\",\"index\":0}]}");
        user("阿卯");
        CommunityFragment feed = tab(open(), 1);
        View row = firstRow(feed);
        android.widget.GridView photos = row.findViewById(R.id.community_item_photo);
        photos.performItemClick(null, 0, 0);
        Intent pager = started(main);
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertArrayEquals(new String[]{"http://127.0.0.1:1/a.jpg"}, pager.getStringArrayExtra("image_urls"));

        assertEquals("2\"", ((TextView) row.findViewById(R.id.voice_length)).getText().toString());
        // ShadowMediaPlayer must know the data source before it can play it; 2000 ms matches the
        // 2-second voice entry.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/v.aac"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        row.findViewById(R.id.voice_play_layout).performClick();
        assertEquals("http://127.0.0.1:1/v.aac", AudioPlayer.getInstance().getCurrentPath());
    }

    @Test
    public void bannerDotOfTheShownPageIsSelectedAsInTheGuide() throws Exception {
        user("阿辰");
        CommunityFragmentContainer container = open();
        assertEquals(3, container.bannerIndicator.getChildCount());
        assertDots(container, container.bannerPager.getCurrentItem());
        // The next page wraps modulo the three banners, so from page 2 it goes to page 0.
        int next = (container.bannerPager.getCurrentItem() + 1) % 3;
        container.bannerPager.setCurrentItem(next);
        assertDots(container, next);
    }

    private static void assertDots(CommunityFragmentContainer container, int shown) {
        for (int i = 0; i < container.bannerIndicator.getChildCount(); i++) {
            // Only the dot of the shown page may be selected, and every other dot must not be.
            assertEquals("dot " + i, i == shown, container.bannerIndicator.getChildAt(i).isSelected());
        }
    }
}
