/*
 * Sets the toast to GONE when its fade-out ends or is cancelled, so the transparent banner no
 * longer takes layout space or touches.
 */
package com.dorbeza.widget;

import android.animation.Animator;
import android.view.View;

class ToastAnimatorListener implements Animator.AnimatorListener {
  final ColorToast toast;

  ToastAnimatorListener(ColorToast colorToast) {
    toast = colorToast;
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    toast.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    toast.setVisibility(View.GONE);
  }
}
