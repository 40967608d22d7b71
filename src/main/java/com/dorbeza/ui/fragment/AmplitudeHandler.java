/*
 * Converts each message's what value into a wave amplitude ratio for the record fragment's wave
 * view: what 32767 gives 0.05, and what 0 gives 0.01.
 */
package com.dorbeza.ui.fragment;

import android.os.Handler;
import android.os.Message;

class AmplitudeHandler extends Handler {
    final RecordFragment fragment;

    AmplitudeHandler(RecordFragment recordFragment) {
        super();
        this.fragment = recordFragment;
    }

    @Override
    public void handleMessage(Message msg) {

        // 画波浪图
        fragment.waveView.setAmplitudeRatio((float) msg.what / (float) 32767 * 0.04f + 0.01f);

    }
}
