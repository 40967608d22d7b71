/*
 * Butter Knife debouncing listener that hands the clicked view to the activity's onClick(View);
 * the activity picks the action from the view, and repeat clicks in quick succession are dropped
 * by the base class.
 */
package com.dorbeza.ui.facepp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GenerateFaceThirdClickListener extends DebouncingOnClickListener {
    final GenerateFaceActivity$$ViewBinder binder;
    final GenerateFaceActivity activity;

    GenerateFaceThirdClickListener(GenerateFaceActivity$$ViewBinder mineActivity_ViewBinder, GenerateFaceActivity mineActivity) {
        this.binder = mineActivity_ViewBinder;
        this.activity = mineActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
