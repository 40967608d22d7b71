/*
 * Single-selection callback that ends the chooser at once, passing the adapter's current selection
 * to finishWithResult; it needs a non-null adapter.
 */
package com.dorbeza.ui;

import com.dorbeza.ui.adapter.PhotoChooseAdapter;

class PhotoChooseSelectCallback implements PhotoChooseAdapter.SingleSelectListener {
    final PhotoChooseActivity activity;

    PhotoChooseSelectCallback(PhotoChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleSelected() {
        activity.finishWithResult(activity.adapter.getSelectedPhotos());
    }
}
