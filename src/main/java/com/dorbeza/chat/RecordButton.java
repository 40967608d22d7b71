/*
 * Records a voice message with MediaRecorder while the button is held: a press starts recording
 * into the save path, a release posts a RecordDurationRunnable with the elapsed milliseconds, and
 * a cancelled gesture stops recording, deletes the file and tells the listener.
 */
package com.dorbeza.chat;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Press and hold to record a voice message into the save path; releasing the button stops the
 * recording and hands the file and its length to the listener. A "recording" dialog shows
 * meanwhile; closing it stops the recording too.
 */
public class RecordButton extends Button {

    RecordButtonListener finishedListener;
    /**
     * Set to the save path at each press and cleared when the recorder cannot start; a release
     * only posts the duration while it is non-null.
     */
    String outputPath;
    private String savePath;
    private MediaRecorder recorder;
    private Dialog recordDialog;
    private long startTime;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setRecordEventListener(RecordButtonListener listener) {
        this.finishedListener = listener;
    }

    /**
     * Returning true for every event, the press included, keeps the rest of the gesture coming to
     * this view, so the release and cancel arrive here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
                if (outputPath != null) {
                    post(new RecordDurationRunnable(this, System.currentTimeMillis() - startTime));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecording();
                if (outputPath != null) {
                    new File(outputPath).delete();
                }
                if (finishedListener != null) {
                    finishedListener.onRecordCancel();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startRecording() {
        outputPath = savePath;
        // Source, output format, encoder and output file are set in the order MediaRecorder
        // requires before prepare.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(outputPath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            AppUtils.log(e.getMessage());
            recorder.release();
            recorder = null;
            outputPath = null;
            return;
        }
        // Timing starts only after start() succeeds, so the elapsed time measured on release
        // covers the recording itself.
        startTime = System.currentTimeMillis();
        TextView hint = new TextView(getContext());
        hint.setText("正在录音，松开发送");
        recordDialog = new Dialog(getContext());
        recordDialog.setContentView(hint);
        recordDialog.setOnDismissListener(new RecordDismissListener(this));
        recordDialog.show();
    }

    void stopRecording() {
        if (recorder != null) {
            try {
                // stop() throws a RuntimeException when no audio was captured, as with a very
                // short press; the recorder is still released after it.
                recorder.stop();
            } catch (RuntimeException e) {
                AppUtils.log(e.getMessage());
            }
            recorder.release();
            // Nulled before the dialog is dismissed, so a second stopRecording call, such as one
            // from the dismiss listener, finds no recorder and does nothing.
            recorder = null;
            recordDialog.dismiss();
        }
    }

    public interface RecordButtonListener {
        void onRecordFinished(String path, int seconds);

        void onRecordCancel();
    }
}
