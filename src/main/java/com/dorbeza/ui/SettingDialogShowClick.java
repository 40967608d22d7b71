package com.dorbeza.ui;

import android.view.View;

/**
 * Opens the settings dialog with the fixed argument 1, whatever view was clicked.
 */
class SettingDialogShowClick implements View.OnClickListener {
    final SettingActivity activity;

    SettingDialogShowClick(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showSettingDialog(1);
    }
}
