/*
 * Its debouncing ButterKnife base invokes doClick. That call hands the clicked view to the
 * settings activity's onClick(View), the same handler its sibling listeners use, and the binder is
 * unused.
 */
package com.dorbeza.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingDebouncedClickSix extends DebouncingOnClickListener {
    final SettingActivity$$ViewBinder binder;
    final SettingActivity activity;

    SettingDebouncedClickSix(SettingActivity$$ViewBinder binderArgument, SettingActivity activityArgument) {
        this.binder = binderArgument;
        this.activity = activityArgument;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
