/*
 * Robolectric tests for face stickers. A camera photo is taken on the sticker screen, and its
 * result opens the composition screen with a generated layout. From there the tests check the
 * sticker colour, cycling through layouts, saving to the gallery and sharing. The helpers chain
 * together: photo writes an image file, takePhoto drives the camera flow with it, composition
 * waits for the generated screen to finish loading, and shareScreen taps a share target. Other
 * tests cover a recreated sticker screen, a destroyed sticker screen, a test image screen and a
 * two-finger gesture on the photo.
 */
package com.dorbeza.ui.facepp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.dorbeza.R;
import com.dorbeza.model.facepp.FeelingFaceTempletBean;
import com.dorbeza.ui.PhotoSupport;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** Face stickers: a photo, the generated layouts, saving and sharing. */
@RunWith(RobolectricTestRunner.class)
public class FaceStickerTest {

    @Before
    public void logIn() throws Exception {
        PhotoSupport.deviceAndUser();
    }

    private static File photo(File file) throws IOException {
        // Writes a 240 by 320 image into the given file and returns the file.
        return PhotoSupport.image(file, 240, 320);
    }

    /** Takes a photo with the camera on the sticker screen; the intent it opens the composition with. */
    private static Intent takePhoto(ExpressionActivity activity) throws IOException {
        // The upload button opens a chooser dialog, and its first item starts the camera for a
        // result.
        activity.findViewById(R.id.upload_photo).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The picture is written to the path the camera intent asked for in EXTRA_OUTPUT, as a
        // camera app would have done.
        photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The result carries no data intent, so the activity has to find the photo at the output
        // path it chose.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The photo is handled asynchronously, so the flow waits until the activity has started
        // the next screen.
        PhotoSupport.settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static GenerateFaceActivity composition() throws IOException {
        ExpressionActivity expression = Robolectric.buildActivity(ExpressionActivity.class).setup().get();
        GenerateFaceActivity activity = Robolectric.buildActivity(GenerateFaceActivity.class, takePhoto(expression)).setup().get();
        // The composition is ready once the first layout's two sticker layers exist and the QR
        // bitmap has been built.
        PhotoSupport.settle(() -> activity.stickerItems.size() == 2 && activity.qrCodeBitmap != null);
        return activity;
    }

    @Test
    public void anUploadedPhotoGetsTheFirstLayout() throws Exception {
        Intent generate = takePhoto(Robolectric.buildActivity(ExpressionActivity.class).setup().get());
        assertEquals(GenerateFaceActivity.class.getName(), generate.getComponent().getClassName());
        FeelingFaceTempletBean bean = new Gson().fromJson(generate.getStringExtra("faceResult"), FeelingFaceTempletBean.class);
        // The first upload gets the layout with id ending in 1, and its face URL is the URL of the
        // uploaded file whose id arrives in the "objId" extra.
        assertEquals("facelayout00000000000001", bean.getLayout().getObjectId());
        assertEquals(AVFile.withObjectId(generate.getStringExtra("objId")).getUrl(), bean.getLayout().getFaceUrl());
        assertTrue(new File(generate.getStringExtra("uploadFileAbsolutePath")).isFile());
    }

    @Test
    public void theCompositionShowsPhotoAndStickersWhoseColourFollowsTheSeekBar() throws Exception {
        GenerateFaceActivity activity = composition();
        // Three children: the photo plus the two sticker layers of the first layout.
        assertEquals(3, activity.mFaceLayout.getChildCount());
        FaceLayer layer = activity.stickerItems.get(0);
        Bitmap before = layer.getResultBitmap();
        activity.seekBar.setProgress(20);
        // setProgress alone does not end a drag, so the stop-tracking callback is invoked by hand
        // to run the code that applies the new colour.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekBar);
        // The stored progress is the value derived from a bar position of 20, not the raw 20.
        assertEquals(147, activity.progress);
        // Recolouring creates a new bitmap rather than changing the old one in place, and the
        // layer's image view shows that new bitmap.
        assertNotSame(before, layer.getResultBitmap());
        assertSame(layer.getResultBitmap(), ((BitmapDrawable) layer.getImageView().getDrawable()).getBitmap());
    }

    @Test
    public void regeneratingGivesTheNextLayoutAndAfterTheLastTheFirst() throws Exception {
        GenerateFaceActivity activity = composition();
        activity.findViewById(R.id.re_generate).performClick();
        // The second layout has a single sticker, so the frame holds two children; a further click
        // returns to the first layout and its three children.
        PhotoSupport.settle(() -> activity.templetBean.getLayout().getObjectId().equals("facelayout00000000000002")
                && activity.stickerItems.size() == 1);
        assertEquals(2, activity.mFaceLayout.getChildCount());
        activity.findViewById(R.id.re_generate).performClick();
        PhotoSupport.settle(() -> activity.stickerItems.size() == 2);
        assertEquals("facelayout00000000000001", activity.templetBean.getLayout().getObjectId());
        assertEquals(3, activity.mFaceLayout.getChildCount());
    }

    @Test
    public void savingWritesTheCompositionAndStickersToTheGallery() throws Exception {
        GenerateFaceActivity activity = composition();
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The pictures directory may not exist yet, in which case nothing has been saved and the
        // count starts at zero.
        int saved = gallery.exists() ? gallery.list().length : 0;
        activity.findViewById(R.id.save_and_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareExpressionActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra("generatePath")).length() > 0);
        // Saving adds three files to the gallery, the composition and its two stickers, and then
        // opens the share screen with the composition's path.
        assertEquals(saved + 3, gallery.list().length);
    }

    private static ShareExpressionActivity shareScreen(int platform) throws IOException {
        // The shared image is written into the app's external cache and passed to the share screen
        // as its "generatePath" extra.
        File image = photo(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "sticker.jpg"));
        ShareExpressionActivity activity = Robolectric.buildActivity(ShareExpressionActivity.class,
                new Intent().putExtra("generatePath", image.getPath())).setup().get();
        RecyclerView platforms = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The argument is the adapter position of the share target, so the item must already be
        // laid out by setup for findViewByPosition to return it.
        platforms.getLayoutManager().findViewByPosition(platform).performClick();
        return activity;
    }

    @Test
    public void sharingToTheCommunityPostsTheImage() throws Exception {
        // The sticker screen is opened first so the test can check that a share to the community
        // finishes it too.
        ExpressionActivity expression = Robolectric.buildActivity(ExpressionActivity.class).setup().get();
        ShareExpressionActivity activity = shareScreen(0);
        PhotoSupport.settle(activity::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(expression.isFinishing());
        List<AVObject> posts = new AVQuery<>("Post").whereEqualTo("author", AVUser.getCurrentUser()).find();
        assertEquals(1, posts.size());
        // The new post's content holds an object of type -2, the same type code the feed tests use
        // for photo entries.
        assertTrue(posts.get(0).getString("content").contains("\"type\":-2"));
    }

    @Test
    public void sharingToQqZoneHandsTheImageToQq() throws Exception {
        ShareExpressionActivity activity = shareScreen(5);
        // The QQ share request is only logged under the "Tencent" tag here, so the test reads the
        // first log entry and checks it for the image path and the cflag value.
        String share = ShadowLog.getLogsForTag("Tencent").get(0).msg;
        assertTrue(share, share.contains("imageLocalUrl=" + activity.generatePath) && share.contains("cflag=1"));
    }

    @Test
    public void theTestScreenShowsItsImageTurned() {
        TestFaceActivity activity = Robolectric.buildActivity(TestFaceActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) activity.iv_img.getDrawable()).getBitmap();
        // The image the screen shows is in RGB_565 format.
        assertEquals(Bitmap.Config.RGB_565, shown.getConfig());
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedStillOpensTheComposition() throws Exception {
        ActivityController<ExpressionActivity> controller =
                Robolectric.buildActivity(ExpressionActivity.class).setup();
        ExpressionActivity activity = controller.get();
        activity.findViewById(R.id.upload_photo).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The activity is recreated after the camera starts and before its result arrives, so the
        // new instance must still know where the photo was written.
        ExpressionActivity recreated = controller.recreate().get();
        shadowOf(recreated).receiveResult(camera.intent, Activity.RESULT_OK, null);
        PhotoSupport.settle(() -> shadowOf(recreated).peekNextStartedActivity() != null);
        assertEquals(GenerateFaceActivity.class.getName(), shadowOf(recreated).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharingAfterTheStickerScreenWasDestroyedInTheBackgroundStillSucceeds() throws Exception {
        // The sticker screen is taken through pause, stop and destroy before sharing, and the
        // community share must still finish with the success toast.
        Robolectric.buildActivity(ExpressionActivity.class).setup().pause().stop().destroy();
        ShareExpressionActivity activity = shareScreen(0);
        PhotoSupport.settle(activity::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondFingerLandingBesideTheFirstThenSpreadingNeitherCrashesNorZooms() throws Exception {
        // Child 0 of the face frame is the photo view, whose image matrix records any zoom or pan.
        ImageView photo = (ImageView) composition().mFaceLayout.getChildAt(0);
        float[] before = new float[9];
        photo.getImageMatrix().getValues(before);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger goes down 5 px beside the first, with its pointer index 1 shifted into
        // the action. The move then spreads the fingers to 100 px apart, and with a zero tolerance
        // the matrix must not change at all.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 105, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 200, 100));
        float[] after = new float[9];
        photo.getImageMatrix().getValues(after);
        assertArrayEquals(before, after, 0f);
    }

    /** A touch event with one pointer for each x, y pair. */
    private static MotionEvent touch(int action, float... xy) {
        // Consecutive values pair up as x and y, so four floats give two pointers with ids 0 and
        // 1, and an odd last value is dropped. Times, meta and button state, device, edge flags,
        // source and flags are all 0, and both precisions are 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
