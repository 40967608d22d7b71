/*
 * Takes one photo through the photo wall from start to finish against the backend. A fresh account
 * starts with an empty wall. A camera activity is registered so the capture intent resolves, and
 * the test writes the image itself to the path the screen asked for. The result then passes
 * through the photo edit dialog, an upload the test polls for, and a long-press delete confirmed
 * in an alert. After that the photo must be gone from both the list and the PhotoWall table.
 */
package com.dorbeza.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.dorbeza.R;
import com.dorbeza.TestSupport;
import com.dorbeza.console.Console;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * J180: the photo wall of an older version (nothing in the app opens it) adds a photo from the
 * camera, shows it, and deletes it on a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoWallActivityTest {

    @Test
    public void addsShowsAndDeletesAPhoto() throws Exception {
        TestSupport.signUp("13911110005", "wall");
        PhotoWallActivity activity = Robolectric.buildActivity(PhotoWallActivity.class).setup().get();
        TestSupport.settle();
        assertEquals(0, activity.photos.size());

        // A camera app, as the device has; it writes the photo where the screen asks.
        ResolveInfo camera = new ResolveInfo();
        // Registered so that ACTION_IMAGE_CAPTURE resolves to an activity. The package and class
        // names only have to be present.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The media provider is set up before the capture, so the screen's media store calls reach
        // the console's provider.
        Robolectric.setupContentProvider(Console.MediaProvider.class, MediaStore.AUTHORITY);

        // Position 0 of the empty wall is the add cell. The dialog's first item starts the camera
        // capture.
        activity.photoGrid.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent shot = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI carries a "path" query parameter naming the file. The test writes a
        // 300x300 PNG there, as a camera app would.
        try (FileOutputStream out = new FileOutputStream(output.getQueryParameter("path"))) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The data intent is null because the photo arrives through the file.
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
        // Three seconds of looper time let the edit dialog appear before it is looked up.
        shadowMainLooper().idleFor(Duration.ofSeconds(3));
        DialogFragment edit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("photo_edit_dialog");
        edit.getView().findViewById(R.id.actionbar_action_layout).performClick();
        // The upload runs on a thread of its own.
        for (int i = 0; i < 250 && activity.photos.isEmpty(); i++) {
            Thread.sleep(20);
            TestSupport.settle();
        }
        assertEquals(1, activity.photos.size());
        // The grid has one cell more than there are photos: the photo plus the add cell.
        assertEquals(2, activity.photoGrid.getAdapter().getCount());
        String photoId = activity.photos.get(0).objectId;

        // Calls the listener directly for position 0, which now holds the photo.
        activity.photoGrid.getOnItemLongClickListener().onItemLongClick(activity.photoGrid, null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals(0, activity.photos.size());
        // Queried on the server by object id, so the delete must have reached the PhotoWall table.
        assertEquals(0, new AVQuery<AVObject>("PhotoWall").whereEqualTo("objectId", photoId).find().size());
    }
}
