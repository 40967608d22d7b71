package com.dorbeza;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stand-in for the microphone (a device) under Robolectric: a recording hears silence, except for
 * the blow that the setting feeling.blow gives as "after,length": full strength from `after` to
 * `after + length` ms of the device clock (SystemClock, which the console's wait advances) after
 * the recording started.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {

    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    protected int getMaxAmplitude() {
        String[] blow = System.getProperty("feeling.blow", "-1,0").split(",");
        long after = Long.parseLong(blow[0].trim());
        long heard = SystemClock.uptimeMillis() - startedAt;
        return after >= 0 && heard >= after && heard < after + Long.parseLong(blow[1].trim()) ? 32767 : 0;
    }
}
