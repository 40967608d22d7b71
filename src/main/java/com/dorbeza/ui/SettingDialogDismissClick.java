/*
 * Dismisses the dialog whose button was pressed, for any button index. The settings activity it
 * holds is not used.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class SettingDialogDismissClick implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingDialogDismissClick(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
