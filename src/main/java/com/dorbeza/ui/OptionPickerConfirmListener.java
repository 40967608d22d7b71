/*
 * Confirm handler for a single-picker dialog: it writes the chosen option into a TextView, closes
 * the dialog, then calls takeCapturedPhotoPath on BlackBoardActivity.
 */
package com.dorbeza.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

class OptionPickerConfirmListener implements View.OnClickListener {
    final BlackBoardActivity activity;
    final TextView displayView;
    final String[] optionList;
    final NumberPicker picker;
    final Dialog dialog;

    OptionPickerConfirmListener(BlackBoardActivity activity, TextView displayView,
                                String[] optionList, NumberPicker picker, Dialog dialog) {
        this.activity = activity;
        this.displayView = displayView;
        this.optionList = optionList;
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The picker value indexes optionList directly, so its range must be 0 to
        // optionList.length - 1; for example, value 2 shows optionList[2].
        displayView.setText(String.valueOf(optionList[picker.getValue()]));
        dialog.dismiss();
        activity.takeCapturedPhotoPath();
    }
}
