/*
 * Sets up the paper-plane edit screen's action bar. The close view finishes the activity and the
 * title shows the paper-plane string. The navigator view becomes a confirm button that returns the
 * EditText's contents.
 */
package com.dorbeza.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.ui.callback.ActionBarHolder;

class PlaneEditActionBar implements ActionBarHolder.ActionBarListener {
    final PaperPlaneEditActivity activity;
    /**
     * Read by PlaneEditConfirmClick on confirm, so it must be the field the user types into.
     */
    final EditText text;

    PlaneEditActionBar(PaperPlaneEditActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onViewsBound(View actionBarView, View actionBarView_close, View actionbarView_title,
            View actionBarView_navigator) {
        actionBarView_close.setOnClickListener(new PlaneEditCloseClick(this));
        ((TextView) actionbarView_title).setText(R.string.title_activity_paper_plane);

        // Confirm button
        ViewStub vs = (ViewStub) actionBarView_navigator;
        // The layout must be set before inflate(), and the stub can be inflated only once.
        vs.setLayoutResource(R.layout.view_actionbar_confirm);
        vs.inflate().setOnClickListener(new PlaneEditConfirmClick(this));
    }
}
