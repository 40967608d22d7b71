package com.dorbeza.ui;

import android.view.View;

/**
 * "马上就去": opens the set-password screen with request 1, after which settings logs out.
 */
class SettingDialogShowClick implements View.OnClickListener {
    final SettingActivity activity;

    SettingDialogShowClick(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startSetPasswordActivity(1);
    }
}
