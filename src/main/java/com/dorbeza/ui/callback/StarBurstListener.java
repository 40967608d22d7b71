/*
 * Fifth step of the fly chain: when the shrink ends, it adds a star image to the root view at the
 * plane's spot, hides the plane and scales the star to nothing over 600 ms, after which
 * FlyEndListener posts the end event.
 */
package com.dorbeza.ui.callback;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorbeza.R;

/**
 * Star
 */
class StarBurstListener extends SimpleAnimatorListener {

    final ShrinkRunnable owner;

    StarBurstListener(ShrinkRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        final ImageView icon = new ImageView(owner.owner.owner.planeView.getContext());
        icon.setImageResource(R.drawable.ic_plane_star);
        // The star is added to the root view by cast, so that root must be a ViewGroup.
        icon.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // X takes the plane's pivot X; Y adds its pivot Y to the plane's current Y.
        icon.setX(owner.owner.owner.planeView.getPivotX());
        icon.setY(owner.owner.owner.planeView.getPivotY() + owner.owner.owner.planeView.getY());
        ((ViewGroup) (owner.owner.owner.root)).addView(icon);
        ObjectAnimator starAnim = ObjectAnimator.ofPropertyValuesHolder(icon,
                PropertyValuesHolder.ofFloat("scaleX", 0f),
                PropertyValuesHolder.ofFloat("scaleY", 0f)
        ).setDuration(600);
        starAnim.start();
        starAnim.addListener(new FlyEndListener(this));
        owner.owner.owner.planeView.setVisibility(View.GONE);
    }
}
