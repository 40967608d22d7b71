/*
 * Debouncing click listener that forwards the clicked view to the activity's onClick(View), so the
 * activity chooses the action by view; the Butter Knife base class ignores rapid repeat clicks.
 */
package com.dorbeza.ui.facepp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GenerateFaceSecondClickListener extends DebouncingOnClickListener {
    final GenerateFaceActivity$$ViewBinder binder;
    final GenerateFaceActivity activity;

    GenerateFaceSecondClickListener(GenerateFaceActivity$$ViewBinder mineActivity_ViewBinder, GenerateFaceActivity mineActivity) {
        this.binder = mineActivity_ViewBinder;
        this.activity = mineActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
