/*
 * Done button of the two-column picker dialog: writes the chosen pair into gradeView, closes the
 * dialog and then calls saveGrade.
 */
package com.dorbeza.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

class MyInfoPickDoneListener implements View.OnClickListener {

    final MyInfoActivity activity;

    final TextView gradeView;
    final String[] firstValues;
    final NumberPicker firstPicker;
    final String[] secondValues;
    final NumberPicker secondPicker;
    final Dialog dialog;

    MyInfoPickDoneListener(final MyInfoActivity myInfoActivity,
                           final TextView gradeView,
                           final String[] firstValues, final NumberPicker firstPicker,
                           final String[] secondValues, final NumberPicker secondPicker,
                           final Dialog dialog) {

        this.activity = myInfoActivity;

        this.gradeView = gradeView;
        this.firstValues = firstValues;
        this.firstPicker = firstPicker;
        this.secondValues = secondValues;
        this.secondPicker = secondPicker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Each picker's current value indexes its own array, so the picker ranges must fit the
        // arrays; firstPicker at 1 and secondPicker at 0 give firstValues[1] followed by
        // secondValues[0] and then 级.
        gradeView.setText(""
                + firstValues[firstPicker.getValue()]
                + secondValues[secondPicker.getValue()]
                + "级");
        dialog.dismiss();

        activity.saveGrade();

    }
}
