/*
 * Confirm handler for the hometown province picker: reads the three NumberPickers inside the
 * dialog and writes their chosen labels, joined, into the activity's hometownText.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.dorbeza.R;

class BlackboardPickerDialogListener implements DialogInterface.OnClickListener {
    final BlackboardFieldClickListener parent;
    BlackboardPickerDialogListener(BlackboardFieldClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog dlg = (AlertDialog) dialog;
        NumberPicker mColorPickerOuter = (NumberPicker) dlg.findViewById(R.id.picker_number);
        NumberPicker mColorPickerFsec = (NumberPicker) dlg.findViewById(R.id.picker_number_sec);
        NumberPicker mColorPickerFthd = (NumberPicker) dlg.findViewById(R.id.picker_number_thd);
        // Each picker's value is an index into its own displayed values, so the three selected
        // labels are joined first to third with no separator.
        parent.activity.hometownText.setText(
        		mColorPickerOuter.getDisplayedValues()[mColorPickerOuter.getValue()]+
        		mColorPickerFsec.getDisplayedValues()[mColorPickerFsec.getValue()]+
        		mColorPickerFthd.getDisplayedValues()[mColorPickerFthd.getValue()]);
        // After updating the text it calls takeCapturedPhotoPath on the activity, as
        // PickerConfirmListener also does.
        parent.activity.takeCapturedPhotoPath();
    }
}
