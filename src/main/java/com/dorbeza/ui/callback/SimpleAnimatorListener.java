package com.dorbeza.ui.callback;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose subclasses override only the callbacks they need (the plane's fly chain
 * and the help overlays' fades override onAnimationEnd).
 */
public abstract class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
