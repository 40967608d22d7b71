package com.dorbeza;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Butter Knife's click debouncing is one static flag, set again by a runnable posted to the main
 * looper; a test that ends before that runnable runs would leave every click of later tests dropped,
 * so each test starts with clicks enabled.
 */
public class FreshButterKnife implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
