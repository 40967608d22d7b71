package com.dorbeza.util;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener for a button inside a dialog's own layout: dismisses the dialog, then passes the
 * click on to the given listener, if any.
 */
final class ConfirmListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final AlertDialog dialog;

    ConfirmListener(View.OnClickListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
