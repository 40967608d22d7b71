/*
 * A header view in which a paper plane image flies from left to right while bobbing and tilting,
 * with a mask sliding along beside it. startAnimation builds one AnimatorSet that drives both
 * views in a 3.5 s loop that never ends. stopAnimation cancels it, and resumeAnimation starts the
 * same set again. Tapping the view goes through PaperPlaneClickListener.
 */
package com.dorbeza.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;

public class PaperPlaneView extends FrameLayout {
    private ImageView paperView;
    private View planeMask;

    private AnimatorSet animatorSet;

    public PaperPlaneView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View v = inflate(getContext(), R.layout.view_plane_header, this);
        paperView = (ImageView) v.findViewById(R.id.plane_view_paper);
        planeMask = v.findViewById(R.id.plane_view_mask);
    }

    public void startAnimation() {
        // Repeated calls while the loop is active do nothing, so the set is not rebuilt
        // mid-flight.
        if (animatorSet != null && (animatorSet.isRunning() || animatorSet.isStarted())) {
            return;
        }
        planeMask.setX(0);

        setOnClickListener(new PaperPlaneClickListener(this));
        paperView.setVisibility(VISIBLE);
        // Starts with half the image off the left edge.
        paperView.setX(-paperView.getWidth() / 2);
        int margin = DialogUtil.dpToPx(4);
        // Both views fly from their current x to the full root view width, so they end at the
        // window's right edge.
        int initX = getRootView().getWidth();
        // initY is the lowest y that keeps the image inside this view. With a height of 100 and an
        // image height of 20, initY = 80, and the y keyframes run 40, margin, 80, margin, 80,
        // margin, giving three rises. The six y values and ten rotation values are spaced evenly
        // over 3500 ms.
        int initY = getHeight() - paperView.getHeight();
        animatorSet = new AnimatorSet();
        ObjectAnimator paperAnimator = ObjectAnimator.ofPropertyValuesHolder(paperView,
                PropertyValuesHolder.ofFloat("x", initX),
                PropertyValuesHolder.ofFloat("y", initY / 2, margin, initY, margin, initY, margin),
                PropertyValuesHolder.ofFloat("rotation", 0, 15, 35, 15, 0, 15, 35, 15, 0, 15)
        );
        paperAnimator.setDuration(3500);
        paperAnimator.setInterpolator(new LinearInterpolator());
        // RESTART jumps back to the start values each cycle instead of flying back.
        paperAnimator.setRepeatCount(ValueAnimator.INFINITE);
        paperAnimator.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator maskAnimator = ObjectAnimator.ofFloat(planeMask, "x", initX);
        maskAnimator.setDuration(3500);
        maskAnimator.setInterpolator(new LinearInterpolator());
        maskAnimator.setRepeatCount(ValueAnimator.INFINITE);
        maskAnimator.setRepeatMode(ValueAnimator.RESTART);

        animatorSet.playTogether(paperAnimator, maskAnimator);
        animatorSet.start();
    }

    /**
     * Only starts the set when it is idle. start() plays the set again from its first frame.
     */
    public void resumeAnimation() {
        if (animatorSet != null && !animatorSet.isRunning() && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
