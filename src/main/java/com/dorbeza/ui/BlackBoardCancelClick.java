/*
 * Dialog button listener that cancels its own dialog when pressed, so the dialog's cancel handling
 * runs rather than a plain dismiss.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class BlackBoardCancelClick implements DialogInterface.OnClickListener {
    final BlackBoardActivity activity;

    BlackBoardCancelClick(BlackBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
