/*
 * Configures the rank screen's action bar: the close view finishes the activity through
 * RankCloseClick and the title shows the rank string. The navigator view is left as it is.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.ui.callback.ActionBarHolder;

class RankActionBar implements ActionBarHolder.ActionBarListener {
    final PaperPlaneGameRankActivity activity;

    RankActionBar(PaperPlaneGameRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewsBound(View actionBarView, View actionBarView_close, View actionbarView_title,
            View actionBarView_navigator) {
        actionBarView_close.setOnClickListener(new RankCloseClick(this));
        ((TextView) actionbarView_title).setText(R.string.title_game_rank_activity);
    }
}
