/*
 * Handles taps on the photo wall grid: positions below photoList's size are photos and open the
 * edit dialog; the position just past the last photo opens the add-photo dialog.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final BlackBoardActivity activity;
    PhotoItemClickListener(BlackBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //选中的是照片
        if (position < activity.photoList.size()) {
            activity.showPhotoEditDialog(position);
        } else if (position == activity.photoList.size()) {
            activity.showAddPhotoDialog();
        }
    }
}
