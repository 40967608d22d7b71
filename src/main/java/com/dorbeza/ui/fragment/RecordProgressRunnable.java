/*
 * Runnable that turns the record fragment's wave display back on, then reports the final file path
 * and a rounded count to the fragment's listener.
 */
package com.dorbeza.ui.fragment;

class RecordProgressRunnable implements Runnable {
    final RecordFragment fragment;
    final long time;

    RecordProgressRunnable(RecordFragment fragment, long time) {
        this.fragment = fragment;
        this.time = time;
    }

    @Override
    public void run() {
        fragment.setShowWave(true);
        // Divides time by 1000, rounds to the nearest whole number, then adds one: 2400 gives
        // round(2.4) + 1 = 3, and 0 gives 1.
        int progress = Math.round(time * 1.0f / 1000) + 1;
        // With no listener set, the result is dropped.
        if (fragment.listener != null) {
            fragment.listener.onRecordFinished(fragment.finalPath, progress);
        }
    }
}
