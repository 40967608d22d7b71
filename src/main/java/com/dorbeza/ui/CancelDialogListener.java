/*
 * Dialog button handler for a MainPageActivity dialog that just dismisses the dialog it is
 * attached to.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final MainPageActivity activity;

    CancelDialogListener(MainPageActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
