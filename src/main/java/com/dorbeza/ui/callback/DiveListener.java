/*
 * Third step of the fly chain: once the dive ends, waits 200 ms on the plane view's queue, then
 * runs ShrinkRunnable.
 */
package com.dorbeza.ui.callback;

import android.animation.Animator;

class DiveListener extends SimpleAnimatorListener {

    final TakeOffListener owner;

    DiveListener(TakeOffListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.owner.planeView.postDelayed(new ShrinkRunnable(this),200);
    }
}
