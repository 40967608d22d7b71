/*
 * Click handler that closes the black board screen by calling finish on the activity passed to its
 * constructor.
 */
package com.dorbeza.ui;

import android.view.View;

class BlackBoardCloseListener implements View.OnClickListener {

    final BlackBoardActivity activity;

    BlackBoardCloseListener(final BlackBoardActivity blackBoardActivity) {
        this.activity = blackBoardActivity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
