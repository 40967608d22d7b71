/*
 * Click handler that finishes the MeActivity passed to its constructor.
 */
package com.dorbeza.ui;

import android.view.View;

class MeCloseListener implements View.OnClickListener {

    final MeActivity activity;

    MeCloseListener(final MeActivity meActivity) {
        this.activity = meActivity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
