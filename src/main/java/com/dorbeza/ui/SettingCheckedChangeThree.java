/*
 * Passes a compound button's checked-state change, with the button and its new state, straight to
 * the settings activity's onCheckedChanged. The stored binder is not used.
 */
package com.dorbeza.ui;

import android.widget.CompoundButton;

class SettingCheckedChangeThree implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity$$ViewBinder binder;
    final SettingActivity activity;

    SettingCheckedChangeThree(SettingActivity$$ViewBinder binderArgument, SettingActivity activityArgument) {
        this.binder = binderArgument;
        this.activity = activityArgument;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.activity.onCheckedChanged(compoundButton, z);
    }
}
