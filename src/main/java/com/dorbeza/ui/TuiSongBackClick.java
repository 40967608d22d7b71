/*
 * Finishes the notifications activity when the header's back view is clicked, reaching it through
 * the binder that created this listener.
 */
package com.dorbeza.ui;

import android.view.View;

class TuiSongBackClick implements View.OnClickListener {
    final TuiSongHeaderBinder owner;

    TuiSongBackClick(TuiSongHeaderBinder tuiSongHeaderBinder) {
        this.owner = tuiSongHeaderBinder;
    }

    @Override
    public void onClick(View view) {
        this.owner.activity.finish();
    }
}
