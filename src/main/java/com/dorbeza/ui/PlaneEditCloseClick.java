/*
 * Close listener for the edit action bar that finishes the activity without calling setResult,
 * unlike the confirm button.
 */
package com.dorbeza.ui;

import android.view.View;

class PlaneEditCloseClick implements View.OnClickListener {
    final PlaneEditActionBar parent;

    PlaneEditCloseClick(PlaneEditActionBar parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.finish();
    }
}
