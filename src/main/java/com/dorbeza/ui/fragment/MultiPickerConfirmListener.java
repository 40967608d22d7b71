/*
 * Confirm handler for the three-column picker dialog. It reads the label selected in each
 * NumberPicker and shows a non-cancelable progress dialog on the main-page fragment. It then saves
 * the three labels, joined in order, through saveInfoField.
 */
package com.dorbeza.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;

class MultiPickerConfirmListener implements DialogInterface.OnClickListener {
    final ProfileItemClickListener owner;
    final TextView view;
    final String key;

    MultiPickerConfirmListener(ProfileItemClickListener owner, TextView view, String key) {
        this.owner = owner;
        this.view = view;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Assumes the dialog is an AlertDialog whose layout holds all three picker ids. Otherwise
        // the cast fails or a null picker throws below.
        AlertDialog ad = (AlertDialog) dialog;
        NumberPicker one = (NumberPicker) ad.findViewById(R.id.picker_number);
        NumberPicker two = (NumberPicker) ad.findViewById(R.id.picker_number_sec);
        NumberPicker thr = (NumberPicker) ad.findViewById(R.id.picker_number_thd);

        // getValue indexes getDisplayedValues directly, so each picker's minimum value must be 0
        // for the chosen label to match.
        String second = two.getDisplayedValues()[two.getValue()];
        String third = thr.getDisplayedValues()[thr.getValue()];
        String returnValue = one.getDisplayedValues()[one.getValue()];
        owner.fragment.progressDialog = DialogUtil.showProgressDialog(owner.fragment.getActivity(), "正在保存信息中..", false);
        owner.fragment.progressDialog.setCancelable(false);
        owner.fragment.progressDialog.show();
        // Example: selections "A", "B", "C" save "ABC". The first picker's label leads even though
        // it is read last.
        owner.fragment.saveInfoField(view,
                key, returnValue + second + third);
    }
}
