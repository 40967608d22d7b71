/*
 * Close button listener for the game action bar that finishes the activity held by its
 * GameActionBar.
 */
package com.dorbeza.ui;

import android.view.View;

class GameBarCloseClick implements View.OnClickListener {
    final GameActionBar parent;

    GameBarCloseClick(GameActionBar parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.finish();
    }
}
