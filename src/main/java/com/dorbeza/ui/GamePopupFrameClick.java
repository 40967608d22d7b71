/*
 * Debounced click listener built on ButterKnife's base class; doClick hands the popup frame's
 * click to onPopupFrameClick on the activity, and quick repeat clicks are dropped.
 */
package com.dorbeza.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GamePopupFrameClick extends DebouncingOnClickListener {
    final PaperPlaneGameActivity$$ViewBinder binder;

    final PaperPlaneGameActivity activity;


    GamePopupFrameClick(PaperPlaneGameActivity$$ViewBinder binder, PaperPlaneGameActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onPopupFrameClick(v);
    }
}
