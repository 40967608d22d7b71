/*
 * Exercises the school chooser in its two modes. One is a map fragment that locates the user and
 * lists nearby schools. The other is a search list that filters every stored school by typed text.
 * open signs up a fresh user and zeroes the location helper's latitude before the screen is built,
 * so no test starts from a latitude left by an earlier one. A pick is checked both in the result
 * intent the screen returns and in the school pointer saved on the user, which storedSchool reads
 * back from the store.
 */
package com.dorbeza.account;

import static com.dorbeza.account.Screens.string;
import static com.dorbeza.account.Screens.tap;
import static com.dorbeza.account.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.baidu.location.LocationClient;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.ui.ChooseSchoolActivity;
import com.dorbeza.util.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Choosing a school on the map near the user, or by searching the list (J32-J36). */
@RunWith(RobolectricTestRunner.class)
public class ChooseSchoolTest {

    /**
     * Set by open and read by storedSchool, so storedSchool only works after open in the same
     * test.
     */
    private static AVUser me;

    private static ChooseSchoolActivity open() throws Exception {
        me = TestSupport.signUp(Screens.freshPhone(), "选学校");
        LocationHelper.getInstance().latitude = 0;
        return Screens.open(ChooseSchoolActivity.class);
    }

    /** The stored school of the user, by name. */
    private static String storedSchool() throws Exception {
        // Fetches the user again rather than reading the local object, so the assertion proves the
        // pick was saved; the school is then fetched by id for its name.
        String id = AVQuery.getQuery(AVUser.class).get(me.getObjectId()).getAVObject("school").getObjectId();
        return new AVQuery<>("School").get(id).getString("schoolName");
    }

    @Test
    public void theMapListsTheSchoolsNearTheUser() throws Exception {
        ChooseSchoolActivity screen = open();
        assertEquals(string(R.string.tip_locate_school_success), text(screen, R.id.school_map_tips));
        // The first row of the map list shows the school found near the default location.
        assertEquals("北京大学", text(screen, R.id.item_text));
        tap(screen, R.id.item_text);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("北京大学", result.getStringExtra("school"));
        // A map pick returns type 1, while the search pick below returns type 2; both also carry
        // the school's name and id.
        assertEquals(1, result.getIntExtra("type", 0));
        assertTrue(screen.isFinishing());
        assertEquals("北京大学", storedSchool());
        assertEquals(result.getStringExtra("schoolId"), AVUser.getCurrentUser().getAVObject("school").getObjectId());
    }

    @Test
    public void farFromSchoolsTheMapSaysSoAndCanTryAgain() throws Exception {
        // The location client reads a "latitude,longitude" pair from this system property; the
        // out-of-range tip asserted below shows that this point is far from every stored school.
        String far = "39.9087,116.3975";
        System.setProperty(LocationClient.LOCATION_PROPERTY, far);
        ChooseSchoolActivity screen;
        try {
            screen = open();
        } finally {
            System.clearProperty(LocationClient.LOCATION_PROPERTY);
            LocationHelper.getInstance().latitude = 0;
        }
        assertEquals(string(R.string.tip_out_of_range), text(screen, R.id.school_map_tips));
        assertEquals("定位失败，点击重试或在上方输入框输入学校", text(screen, R.id.item_text));
        // Tapping the failure row retries the location, now without the property, so the default
        // point finds schools.
        tap(screen, R.id.item_text);
        assertEquals(string(R.string.tip_locate_school_success), text(screen, R.id.school_map_tips));
    }

    @Test
    public void searchingNarrowsTheListAndAPickIsStored() throws Exception {
        ChooseSchoolActivity screen = open();
        View search = screen.findViewById(R.id.choose_school_search_text);
        search.requestFocus();
        ((TextView) search).setText("北京");
        // Advancing the main looper 300 ms lets delayed filtering run before the list is read.
        shadowMainLooper().idleFor(Duration.ofMillis(300));
        TestSupport.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.choose_school_cancel).getVisibility());
        ListView list = (ListView) screen.findViewById(R.id.choose_school_list);
        List<String> shown = shown(list);
        List<String> wanted = new ArrayList<>();
        // The expected list is every stored school whose name contains the query, in the store's
        // query order, so the shown list must keep that order too.
        for (AVObject school : new AVQuery<>("School").find()) {
            if (school.getString("schoolName").contains("北京")) {
                wanted.add(school.getString("schoolName"));
            }
        }
        assertEquals(wanted, shown);

        // Position 1 is the second match, so this test needs at least two schools whose names
        // contain the query.
        list.performItemClick(null, 1, 1);
        TestSupport.settle();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(wanted.get(1), result.getStringExtra("school"));
        assertEquals(2, result.getIntExtra("type", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(wanted.get(1), storedSchool());
    }

    @Test
    public void searchListShowsEverySchoolBeforeAndAfterFiltering() throws Exception {
        ChooseSchoolActivity screen = open();
        TextView search = (TextView) screen.findViewById(R.id.choose_school_search_text);
        // Focusing the search field alone switches to the list, which then shows every school
        // unfiltered.
        search.requestFocus();
        TestSupport.settle();
        List<String> all = new ArrayList<>();
        for (AVObject school : new AVQuery<>("School").find()) {
            all.add(school.getString("schoolName"));
        }
        ListView list = (ListView) screen.findViewById(R.id.choose_school_list);
        assertEquals(all, shown(list));
        search.setText("北京");
        shadowMainLooper().idleFor(Duration.ofMillis(300));
        // Clearing the query must bring back the full list rather than keep the last filter's
        // matches.
        search.setText("");
        shadowMainLooper().idleFor(Duration.ofMillis(300));
        assertEquals(all, shown(list));
    }

    /**
     * Reads the adapter's items in list order; each item must be a plain school-name string, or
     * the cast fails.
     */
    private static List<String> shown(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            shown.add((String) list.getItemAtPosition(i));
        }
        return shown;
    }

    @Test
    public void cancellingTheSearchShowsTheMapAgain() throws Exception {
        ChooseSchoolActivity screen = open();
        screen.findViewById(R.id.choose_school_search_text).requestFocus();
        TestSupport.settle();
        // Focusing the search hides the map fragment but keeps it under its tag, so cancel can
        // show it again.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("SchoolMapFragment").isHidden());
        tap(screen, R.id.choose_school_cancel);
        assertFalse(screen.getSupportFragmentManager().findFragmentByTag("SchoolMapFragment").isHidden());
        assertEquals(View.GONE, screen.findViewById(R.id.choose_school_cancel).getVisibility());
        // The action bar's back button finishes the chooser.
        tap(screen, R.id.actionbar_back);
        assertTrue(screen.isFinishing());
    }
}
