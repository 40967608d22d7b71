/*
 * Dialog button handler for a MainActivity dialog that just dismisses the dialog it is attached
 * to.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
