/*
 * Robolectric test that opens the web screen with the target of a seeded banner of click type 3,
 * checks the loaded URL and the title shown while loading, and closes the screen with the back
 * button.
 */
package com.dorbeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.dorbeza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web screen that a banner of click type 3 opens. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheBannersPageAndCloses() throws Exception {
        // Sets up the device and a logged-in user, as the banner query and the screen need.
        PhotoSupport.deviceAndUser();
        // The target is read from the first seeded FeelingBanner row whose clickType is 3.
        String target = new AVQuery<>("FeelingBanner").whereEqualTo("clickType", 3).find().get(0).getString("target");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("target", target))
                .setup().get();
        assertEquals(target, shadowOf(activity.webView).getLastLoadedUrl());
        // The title reads "载入中" right after setup, before any page-finished callback has changed
        // it.
        assertEquals("载入中", activity.titleView.getText().toString());
        activity.findViewById(R.id.actionbar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
