/*
 * Fourth step of the fly chain: snaps the plane into a small, rotated pose and animates it near
 * the top-left while shrinking, then hands off to StarBurstListener.
 */
package com.dorbeza.ui.callback;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import com.dorbeza.util.DialogUtil;

class ShrinkRunnable implements Runnable{

    final DiveListener owner;

    ShrinkRunnable(DiveListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The pose jumps to 90° and 15% scale first, so the animation starts from there.
        owner.owner.owner.planeView.setRotation(90f);
        owner.owner.owner.planeView.setScaleX(0.15f);
        owner.owner.owner.planeView.setScaleY(0.15f);

        // Over 800 ms X goes to 24 dp, Y passes 10, 32 and 60 dp and settles at 55 dp, rotation
        // reaches 40° and scale 4%.
        ObjectAnimator finalAnim = ObjectAnimator.ofPropertyValuesHolder(owner.owner.owner.planeView
                , PropertyValuesHolder.ofFloat("X", DialogUtil.dpToPx(24))
                , PropertyValuesHolder.ofKeyframe("Y",
                        Keyframe.ofFloat(0f, DialogUtil.dpToPx(10))
                        , Keyframe.ofFloat(0.3f, DialogUtil.dpToPx(32))
                        , Keyframe.ofFloat(0.8f, DialogUtil.dpToPx(60))
                        , Keyframe.ofFloat(1f, DialogUtil.dpToPx(55))
                )
                , PropertyValuesHolder.ofFloat("rotation", 40)
                , PropertyValuesHolder.ofFloat("scaleX", 0.04f)
                , PropertyValuesHolder.ofFloat("scaleY", 0.04f)
        ).setDuration(800);
        finalAnim.addListener(new StarBurstListener(this));
        finalAnim.start();
    }
}
