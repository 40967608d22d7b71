/*
 * Done listener for the photo chooser. With no adapter it simply finishes. Otherwise a non-null
 * selection goes to finishWithResult, and a null one keeps the activity open and shows a toast.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.Toast;

import java.util.List;

class PhotoChooseDoneClick implements View.OnClickListener {
    final PhotoChooseActivity activity;

    PhotoChooseDoneClick(PhotoChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * Done button's OnClick listener
     */
    @Override
    public void onClick(View v) {
        if (null == activity.adapter) {
            activity.finish();
        } else {
            List<String> selected = activity.adapter.getSelectedPhotos();
            if (null != selected) {
                // An empty but non-null list still ends the chooser here; only null leads to the
                // toast.
                activity.finishWithResult(selected);
            } else {
                // The adapter is not null, but no photos selected
                Toast.makeText(activity, "请先选择一张图片", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
