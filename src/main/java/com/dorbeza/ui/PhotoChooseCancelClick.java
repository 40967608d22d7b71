/*
 * Cancel listener for the photo chooser: it empties the adapter's selected-photo list when both
 * adapter and list exist, then finishes the activity without calling setResult here.
 */
package com.dorbeza.ui;

import android.view.View;

class PhotoChooseCancelClick implements View.OnClickListener {
    final PhotoChooseActivity activity;

    PhotoChooseCancelClick(PhotoChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancel button's OnClick listener
     */
    @Override
    public void onClick(View v) {
        if (null != activity.adapter && null != activity.adapter.getSelectedPhotos()) {
            activity.adapter.getSelectedPhotos().clear();
        }
        activity.finish();
    }
}
