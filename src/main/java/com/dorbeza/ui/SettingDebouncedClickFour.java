/*
 * Its ButterKnife debouncing base calls doClick, which passes the clicked view to the settings
 * activity's shared onClick(View). The stored binder is never read.
 */
package com.dorbeza.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingDebouncedClickFour extends DebouncingOnClickListener {
    final SettingActivity$$ViewBinder binder;
    final SettingActivity activity;

    SettingDebouncedClickFour(SettingActivity$$ViewBinder binderArgument, SettingActivity activityArgument) {
        this.binder = binderArgument;
        this.activity = activityArgument;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
