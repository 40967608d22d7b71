/*
 * The ButterKnife DebouncingOnClickListener base decides when doClick runs. doClick hands the
 * clicked view to the settings activity's single onClick(View), and the binder is kept but unused.
 */
package com.dorbeza.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingDebouncedClickFive extends DebouncingOnClickListener {
    final SettingActivity$$ViewBinder binder;
    final SettingActivity activity;

    SettingDebouncedClickFive(SettingActivity$$ViewBinder binderArgument, SettingActivity activityArgument) {
        this.binder = binderArgument;
        this.activity = activityArgument;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
