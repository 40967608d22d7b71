/*
 * Click handler that dismisses the dialog passed to its constructor and does nothing else.
 */
package com.dorbeza.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener3 implements View.OnClickListener {
    final BlackBoardActivity activity;
    final Dialog dialog;
    DialogDismissListener3(BlackBoardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
