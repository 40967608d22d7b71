/*
 * Close listener for the rank action bar that finishes the rank activity held by its
 * RankActionBar.
 */
package com.dorbeza.ui;

import android.view.View;

class RankCloseClick implements View.OnClickListener {
    final RankActionBar parent;

    RankCloseClick(RankActionBar parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.finish();
    }
}
