/*
 * Debounced click listener built on ButterKnife's base class; doClick hands the popup layout's
 * click to onPopupLayoutClick on the activity, and quick repeat clicks are dropped.
 */
package com.dorbeza.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GamePopupLayoutClick extends DebouncingOnClickListener {
    final PaperPlaneGameActivity$$ViewBinder binder;

    final PaperPlaneGameActivity activity;


    GamePopupLayoutClick(PaperPlaneGameActivity$$ViewBinder binder, PaperPlaneGameActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onPopupLayoutClick(v);
    }
}
