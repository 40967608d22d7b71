/*
 * Forwards each checked-state change of a compound button to the settings activity's
 * onCheckedChanged, passing the button and its new state unchanged. The binder reference is kept
 * but never read here.
 */
package com.dorbeza.ui;

import android.widget.CompoundButton;

class SettingCheckedChangeOne implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity$$ViewBinder binder;
    final SettingActivity activity;

    SettingCheckedChangeOne(SettingActivity$$ViewBinder binderArgument, SettingActivity activityArgument) {
        this.binder = binderArgument;
        this.activity = activityArgument;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.activity.onCheckedChanged(compoundButton, z);
    }
}
