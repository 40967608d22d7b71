/*
 * Calls the activity's removeNotification with -1 for any button index, whereas
 * TuiSongDeleteDialogClick passes a stored position.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

class TuiSongClearDialogClick implements DialogInterface.OnClickListener {
    final TuiSongActivity activity;

    TuiSongClearDialogClick(TuiSongActivity tuiSongActivity) {
        this.activity = tuiSongActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.removeNotification(-1);
    }
}
