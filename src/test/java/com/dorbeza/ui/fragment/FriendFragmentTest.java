/*
 * Tests the friends tab of the message screen against the in-process backend. Setup creates three
 * users, has two of them message the same user, and saves their feeling scores on either side of
 * 30. Each test then logs in, opens the main screen, switches to the friends tab and checks the
 * list, its tap and long-press actions, the search box or the deletion event. The friendship is
 * saved on the server, so a deletion made by one side is also checked from the other side.
 */
package com.dorbeza.ui.fragment;

import static com.dorbeza.ui.fragment.MainScreens.feel;
import static com.dorbeza.ui.fragment.MainScreens.logInWithChat;
import static com.dorbeza.ui.fragment.MainScreens.openMain;
import static com.dorbeza.ui.fragment.MainScreens.phone;
import static com.dorbeza.ui.fragment.MainScreens.send;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.widget.ListView;

import com.avos.avoscloud.AVException;
import com.dorbeza.TestSupport;
import com.dorbeza.model.event.DeleteEvent;
import com.dorbeza.ui.MainActivity;
import com.dorbeza.ui.MainPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import de.greenrobot.event.EventBus;

/** J59-J64: the friends page - conversations whose feeling is 30 or more. */
@RunWith(RobolectricTestRunner.class)
public class FriendFragmentTest {

    /**
     * The phones are kept so tests can log in later; me and her are object ids that the tests
     * compare against.
     */
    private String me, her, myPhone, herPhone;

    /** She (feeling 30) and he (feeling 29) write to me. */
    @Before
    public void twoChats() throws AVException {
        // phone() increments a shared counter on each call, so every user gets a fresh number and
        // never collides with users made earlier.
        myPhone = phone();
        herPhone = phone();
        me = TestSupport.signUp(myPhone, "小明").getObjectId();
        her = TestSupport.signUp(herPhone, "小红").getObjectId();
        // send writes from AVUser.getCurrentUser(), so each message comes from whichever user is
        // current at the call. The feel rows then put her at 30 and him at 29, one point below the
        // threshold the tests check.
        send(me, "你好");
        feel(me, her, 30);
        String him = TestSupport.signUp(phone(), "小刚").getObjectId();
        send(me, "在吗");
        feel(me, him, 29);
    }

    /** The friends page of the logged-in user. */
    private static FriendFragment friends() {
        MainActivity activity = openMain();
        MessageFragmentContainer container = MainScreens.fragment(activity.getSupportFragmentManager(), MessageFragmentContainer.class);
        // The friends page is looked up only after the tab click has settled, and in the
        // container's child fragment manager, where the tab pages live.
        MainScreens.clickText(container.mTabLayout, "好友");
        TestSupport.settle();
        return MainScreens.fragment(container.getChildFragmentManager(), FriendFragment.class);
    }

    @Test
    public void friendsAreThoseAtThirtyOrMore() throws AVException {
        // Of the two conversations, only the one scored 30 is listed; 29 falls just under the cut,
        // so the count is 1 and row 0 is her.
        logInWithChat(myPhone);
        FriendFragment friends = friends();
        assertEquals(1, friends.adapter.getCount());
        assertEquals("小红", friends.adapter.getChatComplex(0).getFeelingUser().getNickname());
    }

    @Test
    public void tappingFriendOpensProfile() throws AVException {
        logInWithChat(myPhone);
        FriendFragment friends = friends();
        ListView list = friends.mListView;
        // The click goes through the list's item listener for row 0. It must start the profile
        // screen with her object id in the id extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = shadowOf(friends.getActivity()).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(her, profile.getStringExtra("id"));
    }

    @Test
    public void deletingFriendRemovesItFromBothLists() throws AVException {
        // Checking from her side first shows that both users see the friendship before it is
        // deleted.
        logInWithChat(herPhone);
        assertEquals(1, friends().adapter.getCount());
        logInWithChat(myPhone);
        FriendFragment friends = friends();
        // The test calls the long-click listener directly and picks the dialog's first item. After
        // settling, the toast and the empty adapter confirm the deletion on my side.
        friends.mListView.getOnItemLongClickListener().onItemLongClick(friends.mListView, friends.mListView.getChildAt(0), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.settle();
        assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, friends.adapter.getCount());
        // Logging back in as her shows the deletion reached the server and did not only change my
        // list.
        logInWithChat(herPhone);
        assertEquals(0, friends().adapter.getCount());
    }

    @Test
    public void searchFiltersFriendsByNickname() throws AVException {
        logInWithChat(myPhone);
        FriendFragment friends = friends();
        friends.mSearchText.setText("小绿");
        // Advancing the main looper 600 ms lets delayed work posted by the text change run before
        // the count is read. A nickname nobody has gives 0, while a single character found in her
        // nickname gives 1.
        shadowMainLooper().idleFor(Duration.ofMillis(600));
        assertEquals(0, friends.adapter.getCount());
        friends.mSearchText.setText("红");
        shadowMainLooper().idleFor(Duration.ofMillis(600));
        assertEquals(1, friends.adapter.getCount());
    }

    @Test
    public void friendsDeletionNoticeDropsFriend() throws AVException {
        logInWithChat(myPhone);
        FriendFragment friends = friends();
        // A sticky DeleteEvent carrying her id must remove her row once the event has been
        // delivered and the work settled.
        EventBus.getDefault().postSticky(new DeleteEvent(her));
        TestSupport.settle();
        assertEquals(0, friends.adapter.getCount());
    }
}
