/*
 * Handles a query of stored notification objects. Each object with operationCode 3 has its JSON
 * content parsed into a CommunityNotification, which the activity then converts. Converted ones
 * are kept and saved locally in one batch, and their server objects are deleted. The kept list, or
 * null on a query error, is then passed to mergeNotifications.
 */
package com.dorbeza.ui;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;
import com.dorbeza.model.CommunityNotification;
import com.dorbeza.model.FeelingNotification;

import java.util.ArrayList;
import java.util.List;

class TuiSongFetchCallback extends FindCallback<AVObject> {
    final TuiSongActivity activity;
    TuiSongFetchCallback(TuiSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<AVObject> avObjects, AVException e) {
        if (e == null) {

            List<FeelingNotification> retained = new ArrayList<>();
            for (AVObject object: avObjects) {
                // The cast expects operationCode to be stored as an integer.
                int opcode = (int) object.get("operationCode");
                if (opcode == 3) {
                    String content = (String) object.get("content");
                    CommunityNotification communityNotification = JSON.parseObject(content, CommunityNotification.class);
                    FeelingNotification feelingNotification = activity.toFeelingNotification(communityNotification);
                    if (feelingNotification != null) {
                        retained.add(feelingNotification);
                        // Deletion runs in the background without a callback and only for objects
                        // that converted, so objects that did not convert stay on the server.
                        object.deleteInBackground();
                    }
                }
            }

            // The database write is skipped for an empty batch, but mergeNotifications still runs
            // with the empty list.
            if (retained.size() > 0) {
                activity.dbHelper3.saveNotifications(retained);
            }
            activity.mergeNotifications(retained);
        } else {
            // On a query error, null is passed instead of an empty list.
            activity.mergeNotifications(null);
        }
    }
}
