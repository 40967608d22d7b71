/*
 * Dialog button handler that opens BlackBoardActivity from MainActivity; the calling activity is
 * not finished, so back returns to it.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;
import android.content.Intent;

class OpenBlackBoardListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    OpenBlackBoardListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        activity.startActivity(new Intent(activity, BlackBoardActivity.class));
    }
}
