/*
 * Click handler that dismisses the dialog given to its constructor when the view it is attached to
 * is clicked, and changes nothing else.
 */
package com.dorbeza.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
    final RegisterStepTwoActivity activity;
    final Dialog dialog;

    DialogDismissListener2(RegisterStepTwoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
