package com.dorbeza;

import com.dorbeza.util.LocationHelper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * LocationHelper is one per process; a test that ends before its client's fix is delivered (Robolectric
 * drops the posted delivery) would leave the client started, and later requests waiting, so each test
 * starts with a new helper.
 */
public class FreshLocation implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
    }
}
