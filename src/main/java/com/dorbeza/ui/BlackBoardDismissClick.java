/*
 * Closes the dialog it was built with when the bound view is clicked. The activity reference is
 * stored but never used in onClick.
 */
package com.dorbeza.ui;

import android.app.Dialog;
import android.view.View;

class BlackBoardDismissClick implements View.OnClickListener {
    final Dialog dialog;
    final BlackBoardActivity activity;

    BlackBoardDismissClick(final BlackBoardActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
