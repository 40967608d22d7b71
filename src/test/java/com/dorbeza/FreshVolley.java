package com.dorbeza;

import com.dorbeza.net.ImageManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Volley's ImageLoader (ImageManager's, one per process) marks a batch delivery as posted until that
 * runnable runs on the main looper; a test that ends before it runs would hold back every picture of
 * later tests, so each test starts with none marked. ImageManager needs a started application.
 */
public class FreshVolley implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        if (FeelingApplication.getAppContext() != null) {
            ReflectionHelpers.setField(ReflectionHelpers.getStaticField(ImageManager.class, "imageLoader"), "mRunnable", null);
        }
    }
}
