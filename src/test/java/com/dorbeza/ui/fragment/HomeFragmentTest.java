/*
 * Tests the nearby page of the main screen against the in-process backend. Setup signs up the user
 * and opens the main screen. neighbour saves users straight to the server at the device's own
 * location, and pullToRefresh fires the refresh listener as a swipe would. Most tests add users,
 * refresh, and then read home.nearbyUsers or the adapter. Other tests cover paging, an offline
 * start with cached results, the gender filter, row taps, the avatar and paper-plane buttons, and
 * the first-run tip.
 */
package com.dorbeza.ui.fragment;

import static com.dorbeza.ui.fragment.MainScreens.openMain;
import static com.dorbeza.ui.fragment.MainScreens.phone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.model.FeelingNearByUser;
import com.dorbeza.ui.MainActivity;
import com.dorbeza.ui.MainPageActivity;
import com.dorbeza.ui.PaperPlaneActivity;
import com.dorbeza.ui.PaperPlaneGameActivity;
import com.dorbeza.util.LocationHelper;
import com.dorbeza.util.PrefsHelper;
import com.dorbeza.widget.GuideOverlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J65-J72: the nearby page. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * me is my object id, compared with the id extra of my own profile intent. activity and home
     * are reassigned by tests that reopen the screen.
     */
    private String myPhone, me;
    private MainActivity activity;
    private HomeFragment home;

    /** I open the main screen, which starts on the nearby page. */
    @Before
    public void openNearby() throws AVException {
        myPhone = phone();
        me = TestSupport.signUp(myPhone, "小明").getObjectId();
        activity = openMain();
        home = MainScreens.fragment(activity.getSupportFragmentManager(), HomeFragment.class);
    }

    /** A new user standing where I am. */
    private static String neighbour(String nickname, boolean male) throws AVException {
        AVUser user = new AVUser();
        user.setUsername(phone());
        user.put("nickname", nickname);
        user.put("gender", male);
        user.put("location", new AVGeoPoint(LocationHelper.getInstance().latitude, LocationHelper.getInstance().longitude));
        user.save();
        return user.getObjectId();
    }

    private void pullToRefresh() {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection and calling onRefresh runs the same refresh a pull gesture would, and settle
        // then lets the work finish.
        ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(home.refreshLayout, "mListener").onRefresh();
        TestSupport.settle();
    }

    private List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        // The ids are read in the order the fragment holds them, so tests can check both
        // membership and position.
        for (FeelingNearByUser user : home.nearbyUsers) {
            ids.add(user.getUserId());
        }
        return ids;
    }

    @Test
    public void nearbyPageListsOtherUserWithDistanceAndSchool() throws AVException {
        String phone = phone();
        String her = TestSupport.signUp(phone, "小红").getObjectId();
        // The test signs her up, logs back in as me and reopens the screen, so the page loads for
        // me with her already on the server.
        openMain();
        TestSupport.logIn(myPhone);
        activity = openMain();
        home = MainScreens.fragment(activity.getSupportFragmentManager(), HomeFragment.class);
        // The main pager must start on item 1, the page this fragment sits on.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.main_pager)).getCurrentItem());
        assertEquals(her, home.adapter.getUser(0).getUserId());
        // Calling getView with no recycled view builds row 0 afresh, so the school and
        // distance/time texts are checked exactly as the adapter formats them.
        View row = home.adapter.getView(0, null, home.listView);
        assertEquals("清华大学的2015", ((TextView) row.findViewById(R.id.home_item_school)).getText().toString());
        assertEquals(" 刚刚 0m", ((TextView) row.findViewById(R.id.home_item_distance_time)).getText().toString());
    }

    @Test
    public void pullToRefreshShowsNewcomer() throws AVException {
        // The newcomer is saved after the page has already loaded, so it must be absent until a
        // refresh and then come first.
        String newcomer = neighbour("小红", false);
        assertFalse(shownIds().contains(newcomer));
        pullToRefresh();
        assertEquals(newcomer, shownIds().get(0));
    }

    @Test
    public void scrollingToTheEndOrTappingFooterLoadsNextPage() throws AVException {
        // 21 neighbours is one more than the 20 rows the first refresh shows, so a second page has
        // to exist.
        for (int i = 0; i < 21; i++) {
            neighbour("邻居" + i, true);
        }
        pullToRefresh();
        assertEquals(20, home.adapter.getCount());
        // Selecting the last row scrolls to the end, and the looper is then idled 1000 ms for
        // delayed work. The footer is clicked as well, so the test passes if either path loads
        // more than 20 rows.
        home.listView.setSelection(home.listView.getCount() - 1);
        TestSupport.settle();
        shadowMainLooper().idleFor(Duration.ofMillis(1000));
        home.footerLoader.getView().performClick();
        TestSupport.settle();
        assertTrue(home.adapter.getCount() > 20);
    }

    @Test
    public void offlineShowsTheCachedNeighbours() throws AVException {
        String her = neighbour("小红", false);
        pullToRefresh();
        // Every network known to the shadow connectivity manager is set to disconnected before the
        // screen is reopened. The new fragment must then show the poor-network toast and still
        // list her from the earlier refresh.
        for (NetworkInfo network : ((ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        home = MainScreens.fragment(openMain().getSupportFragmentManager(), HomeFragment.class);
        assertTrue(ShadowToast.showedToast("你的网络不给力啊"));
        assertEquals(her, home.adapter.getUser(0).getUserId());
    }

    @Test
    public void genderFilterShowsOnlyGirls() throws AVException {
        String girl = neighbour("小红", false);
        String boy = neighbour("小刚", true);
        // The filter button opens a dialog, and the test picks its first item. After settling,
        // every shown user must have gender false, the flag neighbour sets for a girl.
        activity.findViewById(R.id.actionbar_home_fragment_shai_xuan).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.settle();
        assertTrue(shownIds().contains(girl));
        assertFalse(shownIds().contains(boy));
        for (FeelingNearByUser user : home.nearbyUsers) {
            assertFalse(user.isUserGender());
        }
    }

    @Test
    public void tappingUserOpensProfile() throws AVException {
        String her = neighbour("小红", false);
        pullToRefresh();
        // List positions include the header view above home.adapter's rows. Her row, index 0 in
        // the adapter, is therefore list position 1.
        home.listView.performItemClick(home.listView.getChildAt(1), 1, 0);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(her, profile.getStringExtra("id"));
    }

    @Test
    public void ownAvatarOpensOwnProfile() {
        activity.findViewById(R.id.actionbar_home_tou_xiang).performClick();
        // My own profile is started for a result, with request code 1 and my object id in the id
        // extra.
        ShadowActivity.IntentForResult profile = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainPageActivity.class.getName(), profile.intent.getComponent().getClassName());
        assertEquals(me, profile.intent.getStringExtra("id"));
        assertEquals(1, profile.requestCode);
    }

    @Test
    public void paperPlaneOpensPlaneScreen() throws AVException {
        neighbour("小红", false);
        pullToRefresh();
        home.headerView.performClick();
        // The expected screen depends on the stored int plane_send_flag. If the key is unset, the
        // read returns the default -1 and PaperPlaneGameActivity is expected; any other value
        // expects PaperPlaneActivity.
        boolean canSend = PrefsHelper.getInt2(activity, "plane_send_flag", -1) != -1;
        assertEquals((canSend ? PaperPlaneActivity.class : PaperPlaneGameActivity.class).getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunTipPointsAtFirstAvatar() throws AVException {
        neighbour("小红", false);
        pullToRefresh();
        // 600 ms of looper time lets delayed work after the refresh run. The guide overlay must
        // then be the topmost child of the window's decor view.
        shadowMainLooper().idleFor(Duration.ofMillis(600));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof GuideOverlayView);
    }

    @Test
    public void tappingTheBlankFooterOpensNothing() throws AVException {
        neighbour("小红", false);
        pullToRefresh();
        // The last position of the list's own adapter, which counts the header and footer, is the
        // blank footer. Clicking it with no view must start no activity.
        home.listView.performItemClick(null, home.listView.getAdapter().getCount() - 1, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void afterAnOfflineStartRefreshShowsNewcomer() throws AVException {
        // The network objects are kept in a list so the same ones can be reconnected after the
        // offline start.
        List<NetworkInfo> networks = Arrays.asList(((ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo());
        for (NetworkInfo network : networks) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        home = MainScreens.fragment(openMain().getSupportFragmentManager(), HomeFragment.class);
        // Starting offline must not leave the refresh spinner running. After the networks
        // reconnect, a pull must fetch from the server again and show the newcomer first.
        assertFalse(home.refreshLayout.isRefreshing());
        for (NetworkInfo network : networks) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        }
        String newcomer = neighbour("小红", false);
        pullToRefresh();
        assertEquals(newcomer, home.adapter.getUser(0).getUserId());
    }
}
