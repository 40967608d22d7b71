/*
 * Runs on the UI thread to begin recording: builds and starts a MediaRecorder if none exists, sets
 * recording, creates the airflow thread and handler once, and sends the message that starts the
 * sampling loop.
 */
package com.dorbeza.ui.callback;

import android.media.MediaRecorder;
import android.os.HandlerThread;

import com.dorbeza.chat.CachePaths;

class StartRecordingRunnable implements Runnable{

    final PaperPlane owner;

    StartRecordingRunnable(PaperPlane owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {

            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare before start.
            if (owner.recorder == null) {
                owner.recorder = new MediaRecorder();
                owner.recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
                owner.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                owner.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                owner.recorder.setOutputFile(CachePaths.getAirflowPath());
                owner.recorder.prepare();
                owner.recorder.start();

            }
            // Set before the message goes out, so the sampling loop does not exit at once.
            owner.recording = true;

            if (owner.airflowThread == null) {
                owner.airflowThread = new HandlerThread("airflow");
                owner.airflowThread.start();
            }
            if (owner.airflowHandler == null) {
                // Inner-class instance bound to owner; getLooper waits until the thread's looper
                // exists.
                owner.airflowHandler = owner.new AirflowHandler(owner.airflowThread.getLooper());
            }
            owner.airflowHandler.sendEmptyMessage(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
