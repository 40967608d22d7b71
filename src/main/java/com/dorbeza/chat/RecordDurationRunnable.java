/*
 * Stops a recording, then hands its output path and length in whole seconds to the button's
 * finishedListener, if one is set.
 */
package com.dorbeza.chat;

class RecordDurationRunnable implements Runnable {
        final RecordButton recordButton;
        final long durationMillis;

        RecordDurationRunnable(RecordButton recordButton, long durationMillis) {
            this.recordButton = recordButton;
            this.durationMillis = durationMillis;
        }

        @Override
        public void run() {
            recordButton.stopRecording();
            // Rounds to the nearest second and adds one: 2400 ms gives 2 + 1 = 3, and 0 ms gives
            // 1.
            int durationSeconds = Math.round((float) durationMillis * 1.0f / 1000.0f) + 1;
            if (recordButton.finishedListener != null)
                recordButton.finishedListener.onRecordFinished(recordButton.outputPath, durationSeconds);

        }
    }
