/*
 * Dialog button handler that starts blocking the profile's target user: it fetches the current
 * user's BlockedList rows in the background and leaves the duplicate check and the save to
 * BlockedListFindCallback.
 */
package com.dorbeza.ui;

import android.content.DialogInterface;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

class BlockUserClickListener implements DialogInterface.OnClickListener {

    final MainPageActivity activity;

    BlockUserClickListener(MainPageActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        AVQuery<AVObject> query = AVQuery.getQuery("BlockedList");
        query.whereEqualTo("owner", AVUser.getCurrentUser());
        query.findInBackground(new BlockedListFindCallback(this));
    }
}
