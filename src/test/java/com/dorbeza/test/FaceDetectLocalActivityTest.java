/*
 * One Robolectric test for the face-detect screen. It checks the config value the screen shows
 * after setup, then taps detect and waits for the detection thread's completion toast. Finally it
 * checks that exactly one JPEG was written to the RectPhoto folder in external storage.
 */
package com.dorbeza.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.os.Environment;

import com.dorbeza.R;
import com.dorbeza.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * J179: the face-detect screen reads Config postImgMask and runs the detector on its bundled image.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectLocalActivityTest {

    @Test
    public void readsItsConfigAndDetects() throws Exception {
        FaceDetectLocalActivity activity = Robolectric.buildActivity(FaceDetectLocalActivity.class).setup().get();
        // Settling lets the config load finish before maskText and the toast are read.
        TestSupport.settle();
        assertEquals("1", activity.maskText);
        assertEquals("1", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_detect_face).performClick();
        // Detection runs on a plain thread of its own.
        for (int i = 0; i < 250 && !"检测完毕".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowMainLooper().idle();
        }
        assertEquals("检测完毕", ShadowToast.getTextOfLatestToast());
        // list returns null if the folder was never created, so the length check would then throw.
        String[] saved = new File(Environment.getExternalStorageDirectory(), "RectPhoto").list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith(".jpg"));
    }
}
