/*
 * Long-press handler for the photo wall grid. For a position inside photos it shows a
 * non-cancelable confirm dialog: the positive button starts the delete chain and the negative
 * button dismisses. Positions at or past the end of photos are ignored.
 */
package com.dorbeza.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.dorbeza.R;

class PhotoWallItemLongClick implements AdapterView.OnItemLongClickListener {
    final PhotoWallActivity activity;

    PhotoWallItemLongClick(PhotoWallActivity activity) {
        this.activity = activity;
    }

    /**
     * Long click to delete photos.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (position < activity.photos.size()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // setCancelable(false) stops back or outside taps from closing the dialog, so one of
            // its two buttons must be pressed.
            builder.setTitle(R.string.photo_delete_dialog_title).setCancelable(false)
                    .setMessage(R.string.photo_delete_dialog_message)
                    .setPositiveButton(R.string.logout_dialog_positive,
                            new PhotoWallDeleteConfirm(this, position))
                    .setNegativeButton(R.string.logout_dialog_negative,
                            new PhotoWallDeleteCancel(this));
            builder.create().show();
            // Returning true consumes the long press so no item click follows; false lets the
            // press through.
            return true;
        }
        return false;
    }
}
