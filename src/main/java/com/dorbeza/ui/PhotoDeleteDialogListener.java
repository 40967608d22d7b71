/*
 * Handles the choice made on the wall photo at a given index. Item 0 opens the image pager at that
 * index over all the photo URLs. Item 1 starts deletion by fetching the PhotoWall record by its
 * objectId, which PhotoFetchCallback and then PhotoDeleteCallback carry on.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

import java.util.ArrayList;
import java.util.List;

class PhotoDeleteDialogListener implements DialogInterface.OnClickListener {
    final BlackBoardActivity activity;
    final int index;
    PhotoDeleteDialogListener(BlackBoardActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // photoNames is copied into a fresh array for the pager.
                List<String> list = new ArrayList<String>();
                for (int z = 0; z < activity.photoNames.size(); z++) {
                    list.add(activity.photoNames.get(z));
                }
                activity.openImagePager(index, list.toArray(new String[0]));
                break;
            case 1:
                AVQuery<AVObject> query = new AVQuery<AVObject>("PhotoWall");
                // index must still match photoList when the callbacks run, because
                // PhotoDeleteCallback removes entries at this same index.
                query.getInBackground(activity.photoList.get(index).objectId, new PhotoFetchCallback(this));
                break;
            default:
                break;
        }
    }
}
