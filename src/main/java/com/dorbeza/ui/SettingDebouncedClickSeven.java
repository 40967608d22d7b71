/*
 * Clicks that pass ButterKnife's DebouncingOnClickListener base reach doClick, which forwards the
 * view to the settings activity's shared onClick(View). The binder is stored only.
 */
package com.dorbeza.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingDebouncedClickSeven extends DebouncingOnClickListener {
    final SettingActivity$$ViewBinder binder;
    final SettingActivity activity;

    SettingDebouncedClickSeven(SettingActivity$$ViewBinder binderArgument, SettingActivity activityArgument) {
        this.binder = binderArgument;
        this.activity = activityArgument;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
