/*
 * Dialog button listener that dismisses the dialog delivering the click, whichever button index is
 * passed.
 */
package com.dorbeza.ui.fragment;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final MyMainPageFragment fragment;

    DialogDismissListener(MyMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
