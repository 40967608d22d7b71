/*
 * Fills in the game screen's action bar once its views are bound: the close view finishes the
 * activity through GameBarCloseClick, the title shows the game-mode string, and the navigator view
 * is turned into a rank button.
 */
package com.dorbeza.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.ui.callback.ActionBarHolder;

class GameActionBar implements ActionBarHolder.ActionBarListener {
    final PaperPlaneGameActivity activity;

    GameActionBar(PaperPlaneGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewsBound(View actionBarView, View actionBarView_close, View actionbarView_title,
            View actionBarView_navigator) {
        actionBarView_close.setOnClickListener(new GameBarCloseClick(this));
        ((TextView) actionbarView_title).setText(R.string.title_plane_game_mode);

        // Rank button
        ViewStub vs = (ViewStub) actionBarView_navigator;
        // The layout must be set before inflate(), and a ViewStub inflates only once, so a second
        // call of this callback would fail here.
        vs.setLayoutResource(R.layout.view_actionbar_rank);
        vs.inflate().setOnClickListener(new GameBarRankClick(this));
    }
}
