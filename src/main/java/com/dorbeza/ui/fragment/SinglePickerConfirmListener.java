/*
 * Confirm button handler for a one-column NumberPicker dialog. It writes the selected option into
 * the target TextView and dismisses the dialog. It then saves that text under key via
 * saveInfoField.
 */
package com.dorbeza.ui.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

class SinglePickerConfirmListener implements View.OnClickListener {
    final MyMainPageFragment fragment;
    final TextView view;
    final String[] options;
    final NumberPicker picker;
    final Dialog dialog;
    final String key;

    SinglePickerConfirmListener(MyMainPageFragment fragment, TextView view, String[] array, NumberPicker numberPicker, Dialog dialog, String key) {
        this.fragment = fragment;
        this.view = view;
        this.options = array;
        this.picker = numberPicker;
        this.dialog = dialog;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        // getValue is used directly as an index into options, so the picker's range must start at
        // 0 and stay within the array.
        view.setText("" + options[picker.getValue()]);
        this.dialog.dismiss();
        fragment.saveInfoField(view, key, view.getText().toString());
    }
}
