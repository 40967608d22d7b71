/*
 * Tests the photo chooser on mounted external storage whose media store is served by the console's
 * provider, with Console.ParceledResult installed as a shadow. Before each test four small images
 * are written, three in DCIM/Camera and one in Pictures/Shots, with rising modification times. The
 * adapter's static selection is also emptied so picks do not carry over. open waits until the
 * screen has built its adapter. The tests then tap grid cells, switch folders through the
 * directory popup, and read back the labels, the title and the result intent.
 */
package com.dorbeza.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.console.Console;
import com.dorbeza.ui.adapter.PhotoChooseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/** The photo chooser over the device's picture folders (the console's media store). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Console.ParceledResult.class)
public class PhotoChooseActivityTest {

    private File shots;

    @Before
    public void placePhotos() throws IOException {
        // Storage must report mounted before the directories below are resolved and written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the console's media provider under the MediaStore authority, so the chooser's
        // media queries reach it.
        Robolectric.setupContentProvider(Console.MediaProvider.class, MediaStore.AUTHORITY);
        File camera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");
        shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Shots");
        // A base time in milliseconds. The pre-increment gives the four files base+1000 through
        // base+4000, so each file is newer than the one before it.
        long time = 1500000000000L;
        for (File image : Arrays.asList(new File(camera, "a.png"), new File(camera, "b.png"),
                new File(camera, "c.jpg"), new File(shots, "d.png"))) {
            PhotoSupport.image(image, 8, 8).setLastModified(time += 1000);
        }
        // selectedPhotos is static and outlives a screen, so it is cleared before each test.
        PhotoChooseAdapter.selectedPhotos.clear();
    }

    private static PhotoChooseActivity open(Intent intent) {
        PhotoChooseActivity activity = Robolectric.buildActivity(PhotoChooseActivity.class, intent).setup().get();
        // The adapter appears only after the screen has loaded its photos, so this waits for it,
        // up to settle's 10 s limit.
        PhotoSupport.settle(() -> activity.adapter != null);
        return activity;
    }

    private static void tapPhoto(PhotoChooseActivity activity, int n) {
        GridView grid = (GridView) activity.findViewById(R.id.id_gridView);
        // Builds a fresh cell view for position n and clicks its image, the control that toggles
        // selection. Nothing needs to be laid out on screen.
        grid.getAdapter().getView(n, null, grid).findViewById(R.id.id_item_image).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePhotosOfThePictureFoldersAndSwitchesFolder() {
        PhotoChooseActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PhotoChooseActivity.class));
        GridView grid = (GridView) activity.findViewById(R.id.id_gridView);
        // At first all four images are counted, across both folders.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("4张", text(activity, R.id.id_total_count));

        activity.findViewById(R.id.id_bottom_ly).performClick();
        ListView dirs = (ListView) activity.dirPopup.getContentView().findViewById(R.id.id_list_dir);
        // There are two folders, Camera and Shots. The assertions after the click confirm that
        // position 1 is Shots.
        assertEquals(2, dirs.getAdapter().getCount());
        dirs.performItemClick(null, 1, 1);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(new File(shots, "d.png").getPath(), grid.getAdapter().getItem(0));
        // The folder label shows the folder name with its leading slash.
        assertEquals("/Shots", text(activity, R.id.id_choose_dir));
    }

    @Test
    public void choosesUpToNinePhotosWithThoseAttachedAndReturnsThem() {
        // selectedNum says 7 photos are already attached, leaving room for 2 more of the 9
        // allowed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoChooseActivity.class).putExtra("selectedNum", 7);
        PhotoChooseActivity activity = open(intent);
        tapPhoto(activity, 0);
        tapPhoto(activity, 1);
        // Two taps bring the total to 7 + 2 = 9 of 9 in the title.
        assertEquals("选择图片(9/9)", text(activity, R.id.actionbar_title));
        // A third tap is refused with the limit toast, and the photo is not added: the result
        // below holds only two.
        tapPhoto(activity, 2);
        assertEquals("发帖最多9张照片哦", ShadowToast.getTextOfLatestToast());

        // The action layout confirms. The result holds only the new picks, in tap order, not the
        // seven already attached.
        activity.findViewById(R.id.actionbar_action_layout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        GridView grid = (GridView) activity.findViewById(R.id.id_gridView);
        assertEquals(Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("photos"));
    }
}
