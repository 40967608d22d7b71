/*
 * Dialog button handler that calls sendFeeling on the MainPageActivity, whichever button is
 * pressed.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class RefreshProfileListener implements DialogInterface.OnClickListener {

    final MainPageActivity activity;

    RefreshProfileListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendFeeling();
    }
}
