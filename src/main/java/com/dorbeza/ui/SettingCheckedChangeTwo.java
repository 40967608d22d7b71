/*
 * Relays a compound button's checked-state change to the settings activity's shared
 * onCheckedChanged handler, passing the button and the new state. The binder field is stored only.
 */
package com.dorbeza.ui;

import android.widget.CompoundButton;

class SettingCheckedChangeTwo implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity$$ViewBinder binder;
    final SettingActivity activity;

    SettingCheckedChangeTwo(SettingActivity$$ViewBinder binderArgument, SettingActivity activityArgument) {
        this.binder = binderArgument;
        this.activity = activityArgument;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.activity.onCheckedChanged(compoundButton, z);
    }
}
