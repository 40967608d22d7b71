/*
 * Rank button listener that opens the rank screen unless a game controller exists and its
 * isStarred() returns true; with no controller the screen always opens.
 */
package com.dorbeza.ui;

import android.content.Intent;
import android.view.View;

class GameBarRankClick implements View.OnClickListener {
    final GameActionBar parent;

    GameBarRankClick(GameActionBar parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (null == parent.activity.gameController
                || !parent.activity.gameController.isStarred()) {
            parent.activity.startActivity(new Intent(parent.activity,
                    PaperPlaneGameRankActivity.class));
        }
    }
}
