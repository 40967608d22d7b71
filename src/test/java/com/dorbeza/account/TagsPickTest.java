/*
 * Tests cover TagsPickActivity, whose candidate chips come from the store's Tag rows and whose
 * chosen tags sit in a second chip group. texts() reads a group's labels in child order, and
 * pick() taps a candidate by its label, so both need every child to be a TextView with a unique
 * label. Done returns the chosen tags in the "mtags" extra, and needs at least three of them. When
 * the screen is opened from MeActivity, done instead saves the tags to the user's "tags" string.
 * Own tags can be typed in, and at most eight can be chosen.
 */
package com.dorbeza.account;

import static com.dorbeza.account.Screens.tap;
import static com.dorbeza.account.Screens.toast;
import static com.dorbeza.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.ui.TagsPickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picking personal tags (J26-J31). */
@RunWith(RobolectricTestRunner.class)
public class TagsPickTest {

    /**
     * Each child is cast to TextView, so a group holding any other view fails here with
     * ClassCastException.
     */
    private static List<String> texts(Activity screen, int id) {
        ViewGroup chips = (ViewGroup) screen.findViewById(id);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            texts.add(((TextView) chips.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Taps the candidate chip with that name. */
    private static void pick(Activity screen, String name) {
        ViewGroup chips = (ViewGroup) screen.findViewById(R.id.tags_all);
        // An unknown name gives indexOf -1; getChildAt(-1) returns null and performClick throws,
        // so a missing tag fails the test at the pick.
        chips.getChildAt(texts(screen, R.id.tags_all).indexOf(name)).performClick();
        TestSupport.settle();
    }

    @Test
    public void theCandidatesComeFromTheStoreAndThreeOrMoreAreReturned() throws Exception {
        TagsPickActivity screen = Screens.open(TagsPickActivity.class);
        List<String> names = new ArrayList<>();
        for (AVObject tag : new AVQuery<>("Tag").find()) {
            names.add(tag.getString("name"));
        }
        // The chips must keep the query's order, because the returned list is later compared with
        // names.subList(0, 3).
        assertEquals(names, texts(screen, R.id.tags_all));
        pick(screen, names.get(0));
        pick(screen, names.get(1));
        // With two tags picked, done only shows the minimum toast; after the third pick, done
        // returns RESULT_OK with those three names in pick order.
        tap(screen, R.id.actionbar_action_layout);
        assertEquals("至少选择3个标签", toast());
        pick(screen, names.get(2));
        tap(screen, R.id.actionbar_action_layout);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(names.subList(0, 3), shadowOf(screen).getResultIntent().getStringArrayListExtra("mtags"));
    }

    @Test
    public void ownTagsAreAddedAndTakenAwayUpToEight() {
        TagsPickActivity screen = Screens.open(TagsPickActivity.class);
        tap(screen, R.id.addtags);
        // An empty input adds nothing and only shows a toast.
        assertEquals("请至少输入一丢丢", toast());
        type(screen, R.id.mtags, "滑板");
        tap(screen, R.id.addtags);
        assertEquals(Arrays.asList("滑板"), texts(screen, R.id.tags_selected));
        ((ViewGroup) screen.findViewById(R.id.tags_selected)).getChildAt(0).performClick();
        // Tapping the chosen chip removed it, leaving the selected group empty.
        assertEquals(0, texts(screen, R.id.tags_selected).size());

        List<String> names = texts(screen, R.id.tags_all);
        for (int i = 0; i < 8; i++) {
            // Eight picks reach the limit, and the ninth only shows a toast. Tapping the first
            // candidate again deselects it, leaving 7 chosen without it. The test needs at least
            // nine Tag rows.
            pick(screen, names.get(i));
        }
        pick(screen, names.get(8));
        assertEquals("最多只能添加8个标签哦~", toast());
        pick(screen, names.get(0));
        assertEquals(7, texts(screen, R.id.tags_selected).size());
        assertTrue(!texts(screen, R.id.tags_selected).contains(names.get(0)));
    }

    @Test
    public void fromTheProfileTheUsersTagsArePresetAndSaved() throws Exception {
        AVUser me = TestSupport.signUp(Screens.freshPhone(), "标签");
        // Tags are one string joined by "、", set only on the local current user. The screen splits
        // it into chips, and saving joins them again with the new tag appended at the end.
        me.put("tags", "电影、音乐");
        TagsPickActivity screen = Screens.open(TagsPickActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TagsPickActivity.class).putExtra("from", "MeActivity"));
        assertEquals(Arrays.asList("电影", "音乐"), texts(screen, R.id.tags_selected));
        pick(screen, "旅行");
        tap(screen, R.id.actionbar_action_layout);
        assertEquals("电影、音乐、旅行", AVQuery.getQuery(AVUser.class).get(me.getObjectId()).getString("tags"));
    }

    @Test
    public void cancelOrNoTagsCloseWithoutAResult() {
        TagsPickActivity screen = Screens.open(TagsPickActivity.class);
        // With nothing picked, done closes the screen as cancelled without the minimum toast; back
        // closes it cancelled even after a pick.
        tap(screen, R.id.actionbar_action_layout);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        screen = Screens.open(TagsPickActivity.class);
        pick(screen, texts(screen, R.id.tags_all).get(0));
        tap(screen, R.id.actionbar_back_layout);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
