/*
 * A ScrollView that never intercepts touch events from its children and records whether the latest
 * over-scroll was clamped on the vertical axis.
 */
package com.dorbeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SmartScrollView extends ScrollView{

    private boolean clampedY;

    public SmartScrollView(final Context context) {
        super(context);
    }

    public SmartScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onOverScrolled(final int scrollX, final int scrollY, final boolean clampedX, final boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Holds only the result of the most recent over-scroll callback.
        this.clampedY = clampedY;
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves every gesture to the children, even ones that move far.
        return false;
    }

}
