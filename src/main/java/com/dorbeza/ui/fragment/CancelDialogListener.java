/*
 * Click listener that dismisses the dialog given to its constructor whenever the view it is set on
 * is clicked.
 */
package com.dorbeza.ui.fragment;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final MyMainPageFragment fragment;
    final Dialog dialog;

    CancelDialogListener(MyMainPageFragment fragment, Dialog dialog) {

        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
