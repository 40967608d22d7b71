package com.dorbeza;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stand-in for the microphone (a device) under Robolectric: a recording hears a full-strength blow
 * while the device clock (SystemClock) is before the time the setting feeling.blow gives, in ms
 * (the console's blow command sets it), and silence otherwise.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {

    @Implementation
    protected int getMaxAmplitude() {
        return SystemClock.uptimeMillis() < Long.getLong("feeling.blow", 0) ? 32767 : 0;
    }
}
