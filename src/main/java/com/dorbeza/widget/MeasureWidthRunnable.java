/*
 * When run, copies the layout's measured width into the manager's totalLength; that width reads
 * zero until the layout is measured.
 */
package com.dorbeza.widget;

import android.widget.FrameLayout;

class MeasureWidthRunnable implements Runnable {

    private final UpdateManager owner;
    private final FrameLayout layout;

    MeasureWidthRunnable(UpdateManager manager, FrameLayout layout) {
        this.owner = manager;
        this.layout = layout;
    }

    @Override
    public void run() {
        owner.totalLength = layout.getMeasuredWidth();
    }

}
