/*
 * Records a voice clip while the record button is held. RecordTouchListener drives startRecording,
 * stopRecording and cancelRecording, and the MediaRecorder writes AAC audio to tempPath.
 * finishRecording tears the recorder down and, on success, moves the file to finalPath, and
 * RecordProgressRunnable then receives the measured length. While recording, a VolumeThread polls
 * the recorder's amplitude and sends it to AmplitudeHandler on the fragment's thread. The recorder
 * is shared between the UI thread and that thread and is guarded by synchronized blocks on the
 * fragment.
 */
package com.dorbeza.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbeza.R;
import com.dorbeza.chat.CachePaths;
import com.gelitenight.waveview.library.WaveView;

import java.io.File;
import java.io.IOException;

public class RecordFragment extends Fragment implements ValueAnimator.AnimatorUpdateListener{
    WaveView waveView;
    private ImageView recordButton;
    private TextView hintView;

    private ObjectAnimator amplitudeAnimator;
    private AnimatorSet animatorSet;

    private MediaRecorder recorder;
    /**
     * Both paths are fixed once, when the fragment instance is constructed, so every take by this
     * instance reuses them.
     */
    String finalPath = CachePaths.getNewPostPath();
    String tempPath = CachePaths.getPostTmpPath();
    /**
     * volatile because VolumeThread reads it in its loop while the UI thread writes it.
     */
    public volatile boolean isRecording = false;
    /**
     * Compared with startTime in stopRecording to decide whether the press counts as a real take.
     */
    long lastPressTime;
    private long startTime;
     /**
      * Chooses the text in updateHintText, so it must be set before that method runs, because a
      * switch on a null enum throws NullPointerException.
      */
     HintState hintState;

    RecordListener listener;
    boolean showWave;

    /**
     * The no-argument Handler constructor inside AmplitudeHandler's creation runs at field
     * initialisation, so messages from VolumeThread land on the thread that constructed the
     * fragment.
     */
    Handler volumeHandler = new AmplitudeHandler(this);

    private VolumeThread volumeThread;

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
    }

    public static RecordFragment newInstance(RecordListener listener) {
        return newInstance(listener, true);
    }

    /**
     * The listener and showWave are stored in fields, and the Bundle passed as arguments is empty.
     */
    public static RecordFragment newInstance(RecordListener listener, boolean showWave) {
        Bundle b = new Bundle();
        RecordFragment fragment = new RecordFragment();
        fragment.setRecordListener(listener);
        fragment.setArguments(b);
        fragment.setShowWave(showWave);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_record, container, false);

        waveView = (WaveView) v.findViewById(R.id.voice_wave_view);
        recordButton = (ImageView) v.findViewById(R.id.record_button);
        hintView = (TextView) v.findViewById(R.id.record_hint_view);
        recordButton.setOnTouchListener(new RecordTouchListener(this));

        return v;
    }

    /**
     * The set plays only the wave shift, which moves waveShiftRatio from 0 to 0.5 once per 1000
     * ms, linearly and without end. amplitudeAnimator is prepared with a 300 ms cycle, the same
     * period VolumeThread sleeps, and this fragment as its update listener.
     */
    private void startWaveAnimation() {
        waveView.setWaveLengthRatio(0.1f);
        waveView.setAmplitudeRatio(0.001f);
        waveView.setShapeType(WaveView.ShapeType.LINE);
        waveView.setWaveColor(getResources().getColor(R.color.chat_voice_wave_red), getResources().getColor(R.color.chat_record_btn_red));
        ObjectAnimator shiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f,0.5f);
        shiftAnim.setRepeatCount(ObjectAnimator.INFINITE);
        shiftAnim.setDuration(1000);
        shiftAnim.setInterpolator(new LinearInterpolator());


        amplitudeAnimator = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0f,0.05f);
        amplitudeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        amplitudeAnimator.setDuration(300);
        amplitudeAnimator.setInterpolator(new LinearInterpolator());
        amplitudeAnimator.addUpdateListener(this);

        animatorSet = new AnimatorSet();
        animatorSet.play(shiftAnim);

        waveView.setShowWave(true);
        if(animatorSet!=null) {
            animatorSet.start();
        }
    }

    final void startRecording() {
        try {
            // The first call builds and prepares a new recorder and shows the wave and hint. Later
            // calls reuse the existing recorder after reset.
            if(recorder == null) {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(tempPath);
                recorder.prepare();

                startWaveAnimation();
                hintView.setVisibility(View.VISIBLE);
            }
            else {
                recorder.reset();
                recorder.setOutputFile(tempPath);
            }

            recorder.start();
            // Taken right after start, so the recorded length and the 400 ms press check in
            // stopRecording are measured from the moment audio begins.
            startTime = System.currentTimeMillis();
            // A fresh thread for each take. It polls only while isRecording is true.
            volumeThread = new VolumeThread();
            volumeThread.start();
        } catch (IOException e) {
            // If prepare throws, start is never reached. The recorder is released, and startTime is
            // set so that the following stop discards the take as a cancel.
            e.printStackTrace();
            recorder.release();
            recorder = null;
            startTime = Long.MAX_VALUE;
        }
    }

    final void stopRecording() {
        // A start more than 400 ms after the press is treated as a cancel. For example, with the
        // press at 1000 and the start at 1300 the gap is 300 and the take proceeds. After a failed
        // prepare, startTime is Long.MAX_VALUE, so the gap is huge and the take is discarded.
        if(startTime - lastPressTime > 400) {
            finishRecording(false);
            Toast.makeText(getContext(), getContext().getString(R.string.chat_cancelRecord), Toast.LENGTH_SHORT).show();
            hintView.setVisibility(View.INVISIBLE);
            return;
        }
        final int minimumTime = 1;
        long recordTime = System.currentTimeMillis() - startTime;
        // minimumTime is in seconds, so takes under 1000 ms are discarded. For example, an 800 ms
        // take shows the "say more" toast and deletes the temp file.
        if (recordTime < 1000 * minimumTime) {
            Toast.makeText(getContext(), getContext().getString(R.string.chat_record_button_pleaseSayMore), Toast.LENGTH_SHORT).show();
            finishRecording(false);
        } else {
            // The take is kept at finalPath, and the measured length in milliseconds goes to
            // RecordProgressRunnable after 500 ms. The Handler posts to the calling thread's looper.
            finishRecording(true);
            new Handler().postDelayed(new RecordProgressRunnable(this, recordTime), 500);
        }
    }

    /**
     * Same cleanup and toast as the late-start branch of stopRecording, but without the timing
     * checks.
     */
    final void cancelRecording() {
        finishRecording(false);
        Toast.makeText(getContext(), getContext().getString(R.string.chat_cancelRecord), Toast.LENGTH_SHORT).show();
        hintView.setVisibility(View.INVISIBLE);
    }

    /**
     * The order matters here. Clearing isRecording first lets VolumeThread leave its loop, and
     * stopping and releasing under the same lock it uses to read the amplitude means it never
     * reads a released recorder.
     */
    void finishRecording(boolean success) {
        if(animatorSet!=null) {
            animatorSet.end();
        }
        waveView.setShowWave(false);
        isRecording = false;
        volumeThread = null;
        synchronized (this) {
            if (recorder != null) {
                try {
                    // stop throws a RuntimeException when no valid audio was captured, for example
                    // on a very short take. The finally block still releases the recorder and
                    // nulls it, so the next start builds a new one.
                    recorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    recorder.release();
                    recorder = null;
                }
            }
        }
        File outFile = new File(tempPath);
        // On success any older file at finalPath is deleted, so the rename can take its place. On
        // failure the temp file is removed if present.
        if (success) {
            File newVoiceFile = new File(finalPath);
            if (newVoiceFile.exists()) {
                newVoiceFile.delete();
            }
            outFile.renameTo(newVoiceFile);
        } else if (outFile.exists()) {
            outFile.delete();
        }
    }

    final void updateHintText() {
        switch (hintState) {
            // Only the cancel warning is shown in red. The other states use the secondary text
            // colour, and EMPTY_TEXT or any other state clears the text.
            case RELEASE_TO_CANCEL:
                hintView.setTextColor(getResources().getColor(R.color.chat_record_btn_red));
                hintView.setText(R.string.chat_record_button_releaseToCancel);
                break;
            case SLIDE_UP_TO_CANCEL:
                hintView.setTextColor(getResources().getColor(android.R.color.secondary_text_light_nodisable));
                hintView.setText(R.string.chat_record_button_slideUpToCancel);
                break;
            case HOLD_TO_REPLACE:
                hintView.setTextColor(getResources().getColor(android.R.color.secondary_text_light_nodisable));
                hintView.setText(R.string.chat_record_button_holdToReplace);
                break;
            default:
                hintView.setTextColor(getResources().getColor(android.R.color.secondary_text_light_nodisable));
                hintView.setText(null);
                break;
        }
    }

    public void setRecordListener(RecordListener l) {
        this.listener = l;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Called on each amplitudeAnimator frame, so the wave is redrawn as its amplitude ratio
        // changes.
        waveView.invalidate();
    }

    public interface RecordListener {
        /**
         * Receives the saved file path and the clip length.
         */
        public void onRecordFinished(String path, int length);
    }


    public static enum HintState {
        SLIDE_UP_TO_CANCEL, RELEASE_TO_CANCEL, HOLD_TO_REPLACE, EMPTY_TEXT
    }

    /**
     * Every 300 ms, under the fragment lock, it reads getMaxAmplitude, the peak since the previous
     * call, and sends it as the message's what value. An interrupt is only logged, and the loop
     * goes on until isRecording is false or the recorder is gone.
     */
    private class VolumeThread extends Thread {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int amplitude;
                synchronized (RecordFragment.this) {
                    if (recorder == null || !isRecording)
                        break;
                    amplitude = recorder.getMaxAmplitude();
                }
                Log.d(getClass().getSimpleName(), "VolumeThread mRecorder getMaxAmplitude:" + amplitude);
                volumeHandler.sendEmptyMessage(amplitude);
            }
        }
    }
}
