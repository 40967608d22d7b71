/*
 * Handles the options dialog for the selected photo at index: item 0 opens the image pager over
 * all selected photos, item 1 removes that photo, and other items do nothing.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

import com.dorbeza.provider.ContentUtils;

import java.util.ArrayList;
import java.util.List;

class NewPostImageDialogListener implements DialogInterface.OnClickListener {

    final NewPostActivity activity;
    final int index;

    NewPostImageDialogListener(final NewPostActivity newPostActivity,
                               final int index) {
        this.activity = newPostActivity;
        this.index = index;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case 0: {
                List<String> temps = new ArrayList<String>();
                for (int i = 0; i < activity.selectedPhotos.size(); i++) {
                    temps.add("file://" + activity.selectedPhotos.get(i));
                }
                String[] tempStrings = new String[temps.size()];
                tempStrings = temps.toArray(tempStrings);
                ContentUtils.openImagePager(activity, index, tempStrings);
                break;
            }
            case 1: {
                // index is an int, so this removes by position and later photos shift down one;
                // the adapter is then told so the grid matches the list.
                activity.selectedPhotos.remove(index);
                activity.photoAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
