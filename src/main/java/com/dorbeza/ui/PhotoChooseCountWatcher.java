/*
 * Same title update built by string concatenation: a limit of 1 or less shows the bare title,
 * while limit 5 with 3 chosen shows 选择图片(3/5).
 */
package com.dorbeza.ui;

import com.dorbeza.ui.adapter.PhotoChooseAdapter;

class PhotoChooseCountWatcher implements PhotoChooseAdapter.CountChangeListener {
    final PhotoChooseActivity activity;

    PhotoChooseCountWatcher(PhotoChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(int count) {
        if (activity.limit > 1) {
            activity.titleView.setText("选择图片(" + count + '/' + activity.limit + ')');
        } else {
            activity.titleView.setText("选择图片");
        }
    }
}
