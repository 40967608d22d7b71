/*
 * Asks the activity to confirm deleting the row whose position is stored as an Integer tag on the
 * clicked view; a missing tag throws on unboxing.
 */
package com.dorbeza.ui;

import android.view.View;

class TuiSongItemActionClick implements View.OnClickListener {
    final TuiSongActivity activity;

    TuiSongItemActionClick(TuiSongActivity tuiSongActivity) {
        this.activity = tuiSongActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.confirmDelete(((Integer) view.getTag()).intValue());
    }
}
