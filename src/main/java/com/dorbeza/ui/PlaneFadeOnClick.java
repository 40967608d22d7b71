/*
 * Fades the paper-plane help view to transparent over 500 ms on a decelerating curve, then hides
 * it through PlaneFadeEndListener. It also calls start2() on the fly controller if one exists.
 * Unlike the game version, it sets no counter view.
 */
package com.dorbeza.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class PlaneFadeOnClick implements View.OnClickListener {
    final PaperPlaneActivity activity;

    PlaneFadeOnClick(PaperPlaneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Fade out the help view; it is hidden once the animation ends.
        ObjectAnimator anim = ObjectAnimator.ofFloat(activity.helpView, "alpha", 0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(500);
        anim.addListener(new PlaneFadeEndListener(this));
        anim.start();
        if (null != activity.flyController) {
            activity.flyController.start2();
        }
    }
}
