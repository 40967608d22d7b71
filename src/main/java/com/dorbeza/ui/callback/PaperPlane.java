/*
 * Drives a paper-plane screen from microphone loudness: start2 posts StartRecordingRunnable, which
 * opens a MediaRecorder and a background thread whose AirflowHandler reads the peak amplitude
 * every 100 ms as a 0–100 sample. In mode 1 samples drift the plane until a loud one launches the
 * fly animation chain. In mode 2 a loud sample starts a counter, and a later drop ends the round,
 * posting PlaneGameEvent and uploading the score. The flags recording, active, enabled and starred
 * are shared by the UI thread and the sampling thread and decide when the loop stops. setFlyMode2
 * must be called before start2.
 */
package com.dorbeza.ui.callback;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVUser;
import com.dorbeza.FeelingApplication;
import com.dorbeza.model.BaseData;
import com.dorbeza.model.event.PlaneFlyEvent;
import com.dorbeza.model.event.PlaneGameEvent;
import com.dorbeza.util.CloudHelper;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.PrefsHelper;

import de.greenrobot.event.EventBus;

public class PaperPlane {

    /**
     * Samples count as loud only at 94 or more, which needs a peak amplitude of at least 30801,
     * since 30801 × 100 / 32767 gives 94 in integer math.
     */
    private static int VOLUME_THRESHOLD = 93;

    /**
     * Built by StartRecordingRunnable and read on the sampling thread; nulled on stop, so the next
     * start builds a new one.
     */
    MediaRecorder recorder;
    View planeView;

    private TextView counterView;

    /**
     * Created once and reused; the handler runs its blocking sampling loop on this thread.
     */
    HandlerThread airflowThread;
    AirflowHandler airflowHandler;
    boolean recording;
    /**
     * While true the counter keeps ticking and a loud sample may start it.
     */
    private boolean active;

    private DriftAnimation drift;
    private boolean starred;

    /**
     * 1 launches the plane on a loud sample, 2 runs a counter round; 0 makes start2 throw.
     */
    private int flyMode;

    /**
     * Copy of the stored plane_send_flag, which defaults to -1; SendCallback resets it to -1.
     */
    int sendFlag;
    private String text;
    /**
     * Gates start2 and the sampling loop; send and release clear it, reset sets it again.
     */
    private boolean enabled;


    public PaperPlane(View planeView) {
        this.planeView = planeView;
        sendFlag = PrefsHelper.getInt2(FeelingApplication.getAppContext(), "plane_send_flag", -1);
        this.enabled=true;
    }

    /**
     * Asks the cloud only while the stored flag is negative; once SendPlaneCallback stores 1,
     * further calls do nothing.
     */
    public static void checkCanSend() {
        if (PrefsHelper.getInt2(FeelingApplication.getAppContext(), "plane_send_flag", -1) < 0) {
            CloudHelper.callCloudFunctionInBackground("canSendPaperPlane", null, new SendPlaneCallback());
        }
    }

    /**
     * Moves the plane past the top-right corner (X to root width plus 32 dp, Y to minus its
     * height) at 80% scale in 400 ms; TakeOffListener continues the chain.
     */
    public ObjectAnimator startFlyAnimation() {
        EventBus.getDefault().post(new PlaneFlyEvent());

        final View root = planeView.getRootView();
        final int width = root.getWidth();
        final int height = root.getHeight();

        final ObjectAnimator flyAnimation = ObjectAnimator.ofPropertyValuesHolder(planeView
                , PropertyValuesHolder.ofFloat("X", width + DialogUtil.dpToPx(32))
                , PropertyValuesHolder.ofFloat("Y", -planeView.getHeight())
                , PropertyValuesHolder.ofFloat("scaleX", 0.8f)
                , PropertyValuesHolder.ofFloat("scaleY", 0.8f)
        ).setDuration(400);

        flyAnimation.setInterpolator(new AccelerateInterpolator());
        flyAnimation.addListener(new TakeOffListener(this,width, height, root));
        flyAnimation.start();
        return flyAnimation;
    }


    public void setFlyMode2(int mode) {
        this.flyMode = mode;
    }


    public void start2() {
        if (flyMode == 0) {
            throw new IllegalStateException("Please setFlyMode() before start");
        }
        // A second start while recording is ignored; setup runs later on the UI queue.
        if (!recording&&this.enabled) {
            planeView.post(new StartRecordingRunnable(this));
        }
    }

    public void stop() {
        recording = false;
        active = false;
        if (recorder != null) {
            // Stopping can throw when little or no audio was captured, so the error is only logged
            // and release still runs.
            try {
                recorder.stop();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Clears enabled before stopping so nothing restarts, then quits the sampling thread's looper.
     */
    public void release() {
        recording = false;
        this.enabled=false;
        stop();
        if (airflowThread != null)
            airflowThread.quit();
    }

    /**
     * Sends the argument, not the text field: content only when non-empty, type always -1, as a
     * JSON string under messageJson.
     */
    public void send(String text) {
        this.enabled=false;
        final BaseData data = new BaseData();
        final JSONObject messageJson = new JSONObject();
        if (!TextUtils.isEmpty(text))
            messageJson.put("content", text);
        messageJson.put("type", -1);
        data.putString("messageJson", messageJson.toJSONString());
        CloudHelper.callCloudFunctionInBackground("sendPaperPlane", data, new SendCallback(this));
    }

    /**
     * Saves only a new best: a score of 40 over a stored vitalCapacity of 35 is saved, 30 is
     * dropped.
     */
    public void uploadScore(int score) {
        final AVUser user = AVUser.getCurrentUser();
        if (user != null) {
            if (score > user.getInt("vitalCapacity")) {
                user.put("vitalCapacity", score);
                user.saveInBackground(new SaveScoreCallback(this));
            }
        } else {
            Toast.makeText(FeelingApplication.getAppContext(),"上传分数失败，请重试",Toast.LENGTH_SHORT).show();
        }
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCounterView(TextView counterView) {
        this.counterView = counterView;
        active = true;
    }

    /**
     * Needs airflowHandler, which exists only after StartRecordingRunnable has run once; the
     * handler's reset stops the recorder, so start2 records afresh.
     */
    public void reset() {
        active = true;
        this.enabled=true;
        airflowHandler.reset();
        start2();
    }

    /**
     * Called from the sampling thread; one DriftAnimation is created on the first call, then
     * retargeted and posted to the UI thread each time.
     */
    private void updateDrift(float newOffset) {
        if (drift == null) {
            drift = new DriftAnimation(newOffset);
        } else {
            drift.setTarget(newOffset);
        }
        planeView.post(drift);
    }

    public boolean isStarred() {
        return starred;
    }

    class AirflowHandler extends Handler {

        private int count = 1;
        private float average;
        private float sum;

        private CountUpRunnable listener;

        public AirflowHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // One message blocks this thread until recording is cleared; messages sent meanwhile
            // wait in the queue.
            if (recorder!=null&&enabled) {
                while (recording) {
                    // Maps the peak amplitude to 0–100 in integer math, e.g. 16384 gives 50.
                    float sample = recorder.getMaxAmplitude()*100 / 32767;
                    if (flyMode == 1) {
                        onSample(sample);
                    } else if (flyMode == 2) {
                        onVolume(sample);
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void onVolume(float sample) {
            updateDrift(sample);

            // A drop to silence while the average is above 5 only resets the average and skips the
            // round logic for this sample.
            if (Math.abs(sample - average) > 5f && sample == 0) {
                average += (sample - average);
            } else {
                // sum gathers up to three samples, then restarts: from count 1, samples a, b, c
                // give sum a+b+c with count 4, and the next sample d sets sum d, count 1.
                if (count <= 3) {
                    sum += sample;
                    count++;
                } else {
                    sum = sample;
                    count = 1;
                }
                if (active && sample > VOLUME_THRESHOLD && !starred) {
                    if (listener == null)
                        listener = new CountUpRunnable();
                    counterView.post(listener);
                    starred = true;
                } else if (starred && ((sum / count-sample) > 30.0f || sum < 5)) {
                    // -1 makes DriftAnimation glide the plane back to its start.
                    updateDrift(-1f);
                    // Clearing these stops the counter's reposting, exits the sampling loop and
                    // blocks restarts until reset.
                    starred = false;
                    active = false;
                    recording=false;
                    enabled=false;
                    // listener is set here, because starred only becomes true after listener is
                    // created.
                    // The count-up may still tick on the UI thread, so the score is read once.
                    int score = listener.getValue();
                    EventBus.getDefault().post(new PlaneGameEvent(score));
                    uploadScore(score);
                }
                average = sample;
            }


        }

        /**
         * A loud sample posts the launch to the UI thread and ends the loop; the recorder stays
         * open.
         */
        private void onSample(float sample) {
            if (sample > VOLUME_THRESHOLD) {
                planeView.post(new LaunchRunnable(PaperPlane.this));
                recording = false;
            } else {
                updateDrift(sample);
            }
        }

        /**
         * Zeros the counter and sums and stops the recorder; active is set again because stop
         * cleared it.
         */
        public void reset() {
            if (listener != null) {
                listener.reset();
            }
            average = 0;
            sum = 0;
            count = 1;
            stop();
            active = true;
        }
    }

    /**
     * Counts up on the UI thread by 7 every 25 ms while active holds.
     */
    private class CountUpRunnable implements Runnable {
        private int count = 0;

        @Override
        public void run() {
            if (active) {
                counterView.setText("" + count);
                count += 7;
                counterView.postDelayed(this, 25);
            }
        }

        /**
         * count advances after each display, so this is the last number shown: after 0, 7 and 14,
         * count is 21 and the value 14.
         */
        public int getValue() {
            return count - 7;
        }

        public void reset() {
            count = 0;
        }
    }

    /**
     * Moves the plane by a smoothed 0–100 offset from where it stood at the first sample, with a
     * vertical swing of about ±16 dp in 2 dp steps.
     */
    private class DriftAnimation implements Runnable {

        private final int swingStep = DialogUtil.dpToPx(2);
        private final int reverseStep = -swingStep;
        private final int swingLimit = DialogUtil.dpToPx(16);
        private final int rootWidth;
        private final float startX;
        private final float startY;
        private float smoothing = 0.1f;
        private float lastOffset;
        private float target;
        private int swing;

        private ObjectAnimator animator;

        private int swingDirection = swingStep;

        public DriftAnimation(float initTarget) {
            target = initTarget;
            rootWidth = planeView.getRootView().getWidth();
            startX = planeView.getX();
            startY = planeView.getY();
            animator = ObjectAnimator.ofPropertyValuesHolder(planeView
                    , PropertyValuesHolder.ofFloat("X", startX)
                    , PropertyValuesHolder.ofFloat("Y", startY)

            ).setDuration(1800);
            animator.setInterpolator(new DecelerateInterpolator());
        }

        public void setTarget(float t) {
            this.target = t;
        }

        @Override
        public void run() {
            // The end-of-round signal: the plane returns over 1800 ms and smoothing restarts from
            // 0.
            if (target == -1) {
                lastOffset = 0f;
                planeView.clearAnimation();
                animator.start();
                return;
            }
            // Moves 10% of the way to the target each run: from 0 toward 80 the offset goes 8,
            // then 15.2.
            float offset = smoothing * target + (1 - smoothing) * lastOffset;
            final float rootX = rootWidth;
            final float rootY = -planeView.getHeight();

            final float delta = offset - lastOffset;
            // Caps each step at a rise of 10 or a fall of 20.
            if (delta > 10) {
                offset = lastOffset + 10;
            } else if (delta < -20) {
                offset = lastOffset - 20;
            }

            if (swingDirection == swingStep && swing >= swingLimit) {
                swingDirection = reverseStep;
            } else if (swingDirection == reverseStep && swing <= -swingLimit) {
                swingDirection = swingStep;
            }
            swing += swingDirection;
            // Offset 100 shifts the plane half the root width right and half its own height up;
            // with a 1080 px root, offset 50 moves it 270 px right.
            planeView.animate()
                    .x(startX + rootX / 200 * offset)
                    .y(startY + rootY / 200 * offset + swing)
                    .start();
            lastOffset = offset;
        }
    }


}
