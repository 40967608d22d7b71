/*
 * Confirm handler for the two-column picker dialog. It joins the selected option, the selected
 * unit and the suffix 级 into the TextView. It then dismisses the dialog and saves that text via
 * saveInfoField.
 */
package com.dorbeza.ui.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class TwoPickerConfirmListener implements View.OnClickListener {
    final MyMainPageFragment fragment;
    final TextView view;
    final String[] options;
    final android.widget.NumberPicker picker;
    final String[] units;
    final android.widget.NumberPicker unitPicker;
    final Dialog dialog;
    final String key;

    TwoPickerConfirmListener(MyMainPageFragment fragment, TextView view, String[] strGradeArray, android.widget.NumberPicker numberPickerGrade, String[] strClassArray, android.widget.NumberPicker numberPickerClass, Dialog dialog, String key) {
        this.fragment = fragment;
        this.view = view;
        this.options = strGradeArray;
        this.picker = numberPickerGrade;
        this.units = strClassArray;
        this.unitPicker = numberPickerClass;
        this.dialog = dialog;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        // Example: options[1] = "X" and units[0] = "2020" give "X2020级". Each getValue indexes its
        // array directly, so both pickers must start at 0.
        view.setText("" + options[picker.getValue()] + units[unitPicker.getValue()] + "级");
        this.dialog.dismiss();
        fragment.saveInfoField(view, key, view.getText().toString());
    }
}
