/*
 * Click listener that finishes the ClauseActivity it holds, whichever view it is attached to.
 */
package com.dorbeza.ui;

import android.view.View;

class ClauseFinishListener implements View.OnClickListener {

    final ClauseActivity activity;

    ClauseFinishListener(ClauseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
