/*
 * Debounced click handler that forwards a help button click to onHelpBtnClick on the paper plane
 * activity, with the base class dropping rapid repeat taps.
 */
package com.dorbeza.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PaperPlaneHelpClickListener extends DebouncingOnClickListener {

  final PaperPlaneActivity$$ViewBinder binder;
    final PaperPlaneActivity activity;

    PaperPlaneHelpClickListener(
            PaperPlaneActivity$$ViewBinder paperPlaneActivity$$ViewBinder,
            PaperPlaneActivity paperPlaneActivity) {
        binder = paperPlaneActivity$$ViewBinder;
        activity = paperPlaneActivity;
    }

    @Override
    public void doClick(final View view) {
        activity.onHelpBtnClick(view);
    }

}
