/*
 * Checked-change listener built by the phone-number fragment's view binder. It passes each change
 * straight to SetPhoneNumFragment.onCheckedChanged.
 */
package com.dorbeza.ui.fragment;

import android.widget.CompoundButton;

class SetPhoneNumCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SetPhoneNumFragment$$ViewBinder binder;
    final SetPhoneNumFragment fragment;

    SetPhoneNumCheckedListener(SetPhoneNumFragment$$ViewBinder binder, SetPhoneNumFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The logic lives in the fragment; this class only passes on the button and its new
        // checked state.
        this.fragment.onCheckedChanged(button, isChecked);
    }
}
