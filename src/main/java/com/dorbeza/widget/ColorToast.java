/*
 * Shows a coloured text banner over an activity's content, fades it in, and fades it out after a
 * set time. The static show method reuses a banner already attached under R.id.color_toast, or
 * adds a new one, before starting animateIn. animateIn posts the shared ToastHideRunnable, which
 * calls animateOut when the time is up. ToastAnimatorListener sets the view to GONE once the
 * fade-out ends or is cancelled.
 */
package com.dorbeza.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorbeza.R;

public class ColorToast extends FrameLayout {
    private TextView textView;

    /**
     * Display time in milliseconds, counted from the start of the fade-in. It is read when
     * animateIn posts the hide, so setDuration only affects later shows.
     */
    private int duration = 3000;

    /**
     * A single instance is kept so that removeCallbacks in animateIn can find and drop the hide
     * posted by an earlier show.
     */
    private final Runnable hideRunnable = new ToastHideRunnable(this);

    public ColorToast(Context context) {
        super(context);
        initViews();
    }

    public ColorToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * toastTop is a y position in pixels. Because the banner is looked up by id, repeated calls
     * update one view instead of stacking new ones.
     */
    public static ColorToast show(Activity activity, CharSequence text, int backgroundResId, int toastTop) {
        ColorToast colorToast;

        View view = activity.findViewById(R.id.color_toast);
        if (view == null) {
            colorToast = new ColorToast(activity);
            colorToast.setId(R.id.color_toast);
            colorToast.setText(text);
            colorToast.setY(toastTop);
            activity.addContentView(colorToast,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            colorToast = (ColorToast) view;
            colorToast.setText(text);
            colorToast.setY(toastTop);
        }
        // Alpha is reset to 0 so that a reused banner still visible from an earlier show fades in
        // again from transparent.
        colorToast.setAlpha(0);
        colorToast.setBackgroundResource(backgroundResId);

        colorToast.animateIn();

        return colorToast;
    }

    /**
     * Constructors call this first because setText and setTextSize dereference textView.
     */
    private void initViews() {
        View v = inflate(getContext(), R.layout.view_color_toast, this);
        textView = (TextView) ButterKnife.findById(v, R.id.color_toast_text);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void animateIn() {
        setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0.85f);
        animator.setDuration(300);
        animator.start();

        // The hide is timed from the start of the fade-in, so the 300 ms fade-in counts toward the
        // duration. A hide still pending from an earlier show is dropped, so it cannot cut this one
        // short.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, duration);
    }

    /**
     * Fades from the current alpha to 0 over 300 ms.
     */
    public void animateOut() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0);
        animator.setDuration(300);
        animator.addListener(new ToastAnimatorListener(this));
        animator.start();
    }
}
