/*
 * Debounced click handler that forwards the click to the paper plane activity's onPlaneEditClick;
 * the butterknife base class lets only the first of several rapid taps reach doClick.
 */
package com.dorbeza.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PaperPlaneEditClickListener extends DebouncingOnClickListener {

    final PaperPlaneActivity$$ViewBinder binder;
        final PaperPlaneActivity activity;

        PaperPlaneEditClickListener(final PaperPlaneActivity$$ViewBinder viewBinder,
                                    final PaperPlaneActivity paperPlaneActivity) {
            super();
            this.binder = viewBinder;
            this.activity = paperPlaneActivity;
        }

        @Override
        public void doClick(final View view) {
            activity.onPlaneEditClick(view);
        }

}
