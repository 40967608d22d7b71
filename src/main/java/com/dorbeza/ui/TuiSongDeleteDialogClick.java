/*
 * Handles acceptance of a delete dialog. It passes the position fixed at construction to
 * removeNotification and ignores the dialog's button index.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class TuiSongDeleteDialogClick implements DialogInterface.OnClickListener {
    final TuiSongActivity activity;
    final int position;

    TuiSongDeleteDialogClick(TuiSongActivity tuiSongActivity, int i) {
        this.activity = tuiSongActivity;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.removeNotification(this.position);
    }
}
