/*
 * Shared steps for the profile tests, all static. Creation steps save users, wall photos and
 * feeling rows on the backend, and build JPEG bytes or a cache file to stand in for a picked
 * picture. page opens a user's profile screen, and until then drives the main looper until an
 * asynchronous condition holds. tiles, card, photo and shown read the page's two-column grid to
 * find cards and photos. camera registers a capture activity with the shadow package manager, and
 * next takes the intent a screen started.
 */
package com.dorbeza.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.provider.MediaStore;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.account.Screens;
import com.dorbeza.ui.MainPageActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps of the profile tests: users with a blackboard, photos, opening screens. */
final class Profiles {

    /**
     * Never instantiated; every step is static.
     */
    private Profiles() {
    }

    /** Signs up and logs in a user with tags and a blackboard holding the given field, value pairs. */
    static AVUser user(String nickname, String... fields) throws AVException {
        // A fresh phone number per call gives each user its own account, so several users can
        // exist in one test.
        AVUser user = TestSupport.signUp(Screens.freshPhone(), nickname);
        AVObject blackboard = new AVObject("Blackboard");
        // Arguments are read as alternating name and value, so ("food", "hotpot", "age", "20")
        // puts two entries; an odd count throws ArrayIndexOutOfBoundsException at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            blackboard.put(fields[i], fields[i + 1]);
        }
        user.put("blackboard", blackboard);
        user.put("tags", "运动、音乐");
        // Saved before returning so callers can use its object id and phone number.
        user.save();
        return user;
    }

    /**
     * Logs in again by the phone number given at sign-up.
     */
    static void logIn(AVUser user) throws AVException {
        TestSupport.logIn(user.getMobilePhoneNumber());
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 40 by 40 bitmap compressed as JPEG at quality 90 gives small but decodable image
        // bytes.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static String jpegFile() throws IOException {
        // The temp file goes in the application's cache directory, and its absolute path is
        // returned once the bytes are written.
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        // try-with-resources closes the stream before the path is returned, so readers see every
        // byte.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg());
        }
        return file.getAbsolutePath();
    }

    static AVObject wallPhoto(AVUser owner) throws AVException {
        AVObject photo = new AVObject("PhotoWall");
        photo.put("photo", new AVFile("IMG_.png", jpeg()));
        // The owner pointer ties the photo to that user's wall.
        photo.put("owner", owner);
        photo.save();
        return photo;
    }

    /** Sets the pair's feeling level, as chatting would have raised it. */
    static void feeling(AVUser a, AVUser b, int level) throws AVException {
        // The pair key joins both ids in sorted order, so (a, b) and (b, a) reach the same row;
        // ids "k2" and "a9" give "a9,k2".
        String x = a.getObjectId(), y = b.getObjectId();
        AVQuery<AVObject> rows = new AVQuery<>("Feeling");
        rows.whereEqualTo("pair", x.compareTo(y) < 0 ? x + "," + y : y + "," + x);
        // An empty result creates a new row; otherwise the first match is updated, so repeated
        // calls keep one row per pair.
        AVObject row = rows.find().isEmpty() ? new AVObject("Feeling") : rows.find().get(0);
        row.put("pair", x.compareTo(y) < 0 ? x + "," + y : y + "," + x);
        row.put("feeling", level);
        // Each call resets clicked to an empty list along with the level.
        row.put("clicked", new java.util.ArrayList<String>());
        row.save();
    }

    /** The profile page of user, opened by the logged-in user. */
    static MainPageActivity page(AVUser user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class);
        // The page is told whose profile to show by these id and nickname extras.
        intent.putExtra("id", user.getObjectId());
        intent.putExtra("nickname", user.getString("nickname"));
        return Screens.open(MainPageActivity.class, intent);
    }

    /**
     * Lets the clock run until the condition holds: image loads run on the loader's own threads
     * and deliver their batch 100 ms later.
     */
    static void until(BooleanSupplier condition) {
        // Polls for at most 5 seconds of wall-clock time; each round advances the main looper by
        // 100 ms of scheduled time and then settles, stopping as soon as the condition holds.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowMainLooper().idleFor(Duration.ofMillis(100));
            TestSupport.settle();
        }
        // After a timeout this final check fails the test.
        assertTrue(condition.getAsBoolean());
    }

    /** The grid's tiles, left column first: info cards by their title, photos as "photo". */
    static List<View> tiles(Activity page) {
        List<View> tiles = new ArrayList<>();
        // The left column is read before the right, so a tile's index follows column order, not
        // screen position.
        for (int column : new int[]{R.id.ll_left, R.id.ll_right}) {
            ViewGroup group = page.findViewById(column);
            for (int i = 0; i < group.getChildCount(); i++) {
                tiles.add(group.getChildAt(i));
            }
        }
        return tiles;
    }

    static View card(Activity page, int title) {
        for (View tile : tiles(page)) {
            TextView text = tile.findViewById(R.id.textView1);
            // Tiles without a title view, such as photos, are skipped; the title is compared with
            // the resolved string resource.
            if (text != null && text.getText().toString().equals(page.getString(title))) {
                return tile;
            }
        }
        // Failing with an AssertionError names the missing card in the test report.
        throw new AssertionError("no card " + page.getString(title));
    }

    static View photo(Activity page) {
        for (View tile : tiles(page)) {
            // The first tile that holds an image view counts as the photo.
            if (tile.findViewById(R.id.image) != null) {
                return tile;
            }
        }
        throw new AssertionError("no photo");
    }

    /** The card's content, or "locked". */
    static String shown(Activity page, int title) {
        View card = card(page, title);
        // A visible lock icon wins over any text, so a locked card reads "locked" whatever
        // textView2 holds.
        return card.findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE ? "locked"
                : ((TextView) card.findViewById(R.id.textView2)).getText().toString();
    }

    /** A camera app, as the device and the console have one: screens then offer camera or gallery. */
    static void camera() {
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // The default category is needed for an implicit ACTION_IMAGE_CAPTURE intent to resolve to
        // this activity.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // addActivityIfNotPresent lets camera() run more than once without adding a second
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    static Intent next(Activity activity) {
        // Each call consumes the oldest started intent and returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
