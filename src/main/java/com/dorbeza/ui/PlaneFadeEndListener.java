/*
 * End callback for the paper-plane help fade: when the alpha animation ends it sets the help view
 * to GONE, skipping that step if the view is null.
 */
package com.dorbeza.ui;

import android.animation.Animator;
import android.view.View;

import com.dorbeza.ui.callback.SimpleAnimatorListener;

class PlaneFadeEndListener extends SimpleAnimatorListener {
    final PlaneFadeOnClick parent;

    PlaneFadeEndListener(PlaneFadeOnClick parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (null != parent.activity.helpView) {
            parent.activity.helpView.setVisibility(View.GONE);
        }
    }
}
