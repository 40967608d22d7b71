/*
 * Calls the settings activity's logout when the dialog button it is attached to is pressed, for
 * any button index.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class SettingConfirmClick implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingConfirmClick(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.logout();
    }
}
