/*
 * Butter Knife debouncing click listener that passes the clicked view to the activity's
 * onClick(View), where the bound buttons are told apart by view; rapid repeat clicks are filtered
 * by the base class.
 */
package com.dorbeza.ui.facepp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GenerateFaceFirstClickListener extends DebouncingOnClickListener {
    final GenerateFaceActivity$$ViewBinder binder;
    final GenerateFaceActivity activity;

    GenerateFaceFirstClickListener(GenerateFaceActivity$$ViewBinder mineActivity_ViewBinder, GenerateFaceActivity mineActivity) {
        this.binder = mineActivity_ViewBinder;
        this.activity = mineActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
