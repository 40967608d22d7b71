/*
 * Selection-count listener that rewrites the chooser title. With a limit above one it appends the
 * count over the limit, so count 2 and limit 9 give 选择图片(2/9). Otherwise only the plain title is
 * shown.
 */
package com.dorbeza.ui;

import com.dorbeza.ui.adapter.PhotoChooseAdapter;

class PhotoChooseCountListener implements PhotoChooseAdapter.CountChangeListener {
    final PhotoChooseActivity activity;

    PhotoChooseCountListener(PhotoChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(int count) {
        if (activity.limit > 1) {
            activity.titleView.setText((new StringBuilder().append("选择图片").append('(')
                    .append(count).append('/').append(activity.limit).append(')')).toString());
        } else {
            activity.titleView.setText("选择图片");
        }
    }
}
