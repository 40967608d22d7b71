/*
 * Single-selection callback that hands the adapter's selection to finishWithResult and then
 * empties that selection list.
 */
package com.dorbeza.ui;

import com.dorbeza.ui.adapter.PhotoChooseAdapter;

class PhotoChooseSelectListener implements PhotoChooseAdapter.SingleSelectListener {
    final PhotoChooseActivity activity;

    PhotoChooseSelectListener(PhotoChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleSelected() {
        activity.finishWithResult(activity.adapter.getSelectedPhotos());
        // The order matters: clearing first would pass an empty selection to finishWithResult.
        activity.adapter.getSelectedPhotos().clear();
    }
}
