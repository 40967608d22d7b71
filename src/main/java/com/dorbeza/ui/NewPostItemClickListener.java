/*
 * List item click handler that calls NewPostActivity's showPhotoEditDialog with the tapped
 * position; the view and row id are not used.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.AdapterView;

class NewPostItemClickListener implements AdapterView.OnItemClickListener {

    final NewPostActivity activity;

    NewPostItemClickListener(final NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        activity.showPhotoEditDialog(position);
    }
}
