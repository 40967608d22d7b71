/*
 * Second step of the fly chain: after take-off, flips and rotates the plane, places it off the
 * right edge and dives it past the left edge over 1100 ms, then hands off to DiveListener.
 */
package com.dorbeza.ui.callback;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.dorbeza.util.DialogUtil;

/**
 * Take off. Dive.
 */
class TakeOffListener extends SimpleAnimatorListener {

    final PaperPlane owner;
    /**
     * Root size is captured at take-off, so the dive uses the same bounds.
     */
    final int width;
    final int rootHeight;
    final View root;
    final View planeView;

    TakeOffListener(PaperPlane owner, int width, int height, View root) {
        this.owner = owner;
        this.width = width;
        this.rootHeight = height;
        this.root = root;
        this.planeView = owner.planeView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.planeView.setRotation(40);
        // Negative scaleY mirrors the plane; the animated scaleY values stay negative to keep the
        // mirror.
        owner.planeView.setScaleY(-1);
        owner.planeView.setX(width + owner.planeView.getHeight());
        // The dive ends at a quarter of the root height, e.g. Y 400 for a 1600 px root.
        final int y = rootHeight / 4;
        // Y starts 360 dp above that line, slows near it, overshoots by 1 px at 85% and settles; X
        // ends half the plane width plus 32 dp past the left edge.
        final ObjectAnimator diveAnimation = ObjectAnimator.ofPropertyValuesHolder(owner.planeView
                , PropertyValuesHolder.ofFloat("X", -owner.planeView.getWidth() / 2 - DialogUtil.dpToPx(32))
                , PropertyValuesHolder.ofKeyframe("Y",
                        Keyframe.ofFloat(0f, y - DialogUtil.dpToPx(360))
                        , Keyframe.ofFloat(0.3f, y - DialogUtil.dpToPx(260))
                        , Keyframe.ofFloat(0.4f, y - DialogUtil.dpToPx(180))
                        , Keyframe.ofFloat(0.5f, y - DialogUtil.dpToPx(120))
                        , Keyframe.ofFloat(0.85f, y + 1)
                        , Keyframe.ofFloat(1, y)
                )
                , PropertyValuesHolder.ofFloat("rotation", 130)
                , PropertyValuesHolder.ofFloat("scaleX", 0.5f, 0.2f)
                , PropertyValuesHolder.ofFloat("scaleY", -0.5f, -0.2f)
        ).setDuration(1100);
        diveAnimation.addListener(new DiveListener(this));
        diveAnimation.start();
    }
}
