/*
 * Handles the header's clear control. It calls the activity's getAlbumDirectory only when the
 * notifications list is non-null and non-empty, so a tap on an empty list is ignored.
 */
package com.dorbeza.ui;

import android.view.View;

class TuiSongClearClick implements View.OnClickListener {
    final TuiSongHeaderBinder owner;

    TuiSongClearClick(TuiSongHeaderBinder tuiSongHeaderBinder) {
        this.owner = tuiSongHeaderBinder;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.activity.notifications != null && this.owner.activity.notifications.size() > 0) {
            this.owner.activity.getAlbumDirectory();
        }
    }
}
