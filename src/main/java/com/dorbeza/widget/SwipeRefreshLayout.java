/*
 * Extends the support SwipeRefreshLayout so that a drag moving sideways further than the system
 * touch slop goes to child views instead of starting a pull-to-refresh. All other events follow
 * the base class's intercept logic.
 */
package com.dorbeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dorbeza.FeelingApplication;

public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    private float mDownX;
    private int mTouchSlop;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop is the scaled distance a finger must move before the system counts it as a
        // drag.
        mTouchSlop = ViewConfiguration.get(FeelingApplication.getAppContext()).getScaledTouchSlop();
    }

    public SwipeRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(FeelingApplication.getAppContext()).getScaledTouchSlop();
    }

    /**
     * Lets horizontal drags pass through to children instead of starting a refresh.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each later MOVE is measured against this starting x.
                mDownX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float xDiff = Math.abs(moveX - mDownX);

                // Example: slop 16, down at x=100 and move to x=120 gives xDiff 20, so
                // interception is declined; vertical distance plays no part.
                if (xDiff > mTouchSlop) {
                    return false;
                }
        }

        // Reached on DOWN, on moves within the slop and on every other action.
        return super.onInterceptTouchEvent(ev);
    }
}
