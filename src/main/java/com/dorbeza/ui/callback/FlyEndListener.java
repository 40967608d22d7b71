package com.dorbeza.ui.callback;

import android.animation.Animator;

import com.dorbeza.model.event.PlaneFlyEndEvent;

import de.greenrobot.event.EventBus;

class FlyEndListener extends SimpleAnimatorListener {

    final StarBurstListener owner;

    FlyEndListener(StarBurstListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Last step of the fly chain: PlaneFlyEndEvent goes to EventBus.getDefault().post once the star
        // animation ends.
        EventBus.getDefault().post(new PlaneFlyEndEvent());
    }
}
