/*
 * Confirm handler for a two-picker grade dialog: it writes the combined choice into the activity's
 * grade view and then closes the dialog.
 */
package com.dorbeza.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

class GradePickerConfirmListener implements View.OnClickListener {
    final RegisterStepTwoActivity activity;
    final NumberPicker educationPicker;
    final NumberPicker gradePicker;
    final Dialog dialog;

    GradePickerConfirmListener(RegisterStepTwoActivity activity, NumberPicker educationPicker,
                               NumberPicker gradePicker, Dialog dialog) {
        this.activity = activity;
        this.educationPicker = educationPicker;
        this.gradePicker = gradePicker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Each picker's value indexes its own array, and a fixed suffix is appended, so values 1
        // and 3 give educationOptions[1] + gradeOptions[3] + suffix. Picker ranges must stay
        // within both arrays.
        activity.gradeView.setText(String.valueOf(activity.educationOptions[educationPicker.getValue()]) + String
                .valueOf(activity.gradeOptions[gradePicker.getValue()]) + "级");
        dialog.dismiss();
    }
}
