/*
 * Confirm handler for a two-wheel picker: writes the two selected values, followed by the suffix
 * 级, into the target TextView, closes the dialog, then calls takeCapturedPhotoPath on the
 * activity.
 */
package com.dorbeza.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

class PickerConfirmListener implements View.OnClickListener {
    final BlackBoardActivity activity;
    final TextView textView;
    final String[] values1;
    final NumberPicker picker1;
    final String[] values2;
    final NumberPicker picker2;
    final Dialog dialog;
    PickerConfirmListener(BlackBoardActivity activity, TextView textView, String[] values1, NumberPicker picker1, String[] values2, NumberPicker picker2, Dialog dialog) {
        this.activity = activity;
        this.textView = textView;
        this.values1 = values1;
        this.picker1 = picker1;
        this.values2 = values2;
        this.picker2 = picker2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Each picker's value indexes its own array, so each array must cover its picker's range;
        // selecting entries "A" and "B" gives "AB级".
        textView.setText(""+values1[picker1.getValue()]+values2[picker2.getValue()]+"级");
        dialog.dismiss();
        activity.takeCapturedPhotoPath();
    }
}
