package com.dorbeza.ui;

import android.widget.CompoundButton;

import com.dorbeza.R;

/**
 * The register button is enabled only while the terms box is checked, gray while it is not.
 */
class RegisterAgreeListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterActivity activity;

    RegisterAgreeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.loginLink.setEnabled(isChecked);
        activity.loginLink.setBackgroundResource(isChecked ? R.drawable.green_btn_selector : R.drawable.gray_btn_selector);
    }
}
