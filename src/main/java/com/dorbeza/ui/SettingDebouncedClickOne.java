/*
 * Extends ButterKnife's DebouncingOnClickListener, so clicks arrive through doClick. Each one is
 * handed to the settings activity's onClick(View) together with the clicked view, and the binder
 * goes unused.
 */
package com.dorbeza.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingDebouncedClickOne extends DebouncingOnClickListener {
    final SettingActivity$$ViewBinder binder;
    final SettingActivity activity;

    SettingDebouncedClickOne(SettingActivity$$ViewBinder binderArgument, SettingActivity activityArgument) {
        this.binder = binderArgument;
        this.activity = activityArgument;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
