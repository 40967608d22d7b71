/*
 * Receives the current user's BlockedList rows and saves a new row for the profile's target only
 * when none of them already points at it, so a repeated block does not create a duplicate row.
 */
package com.dorbeza.ui;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;

import java.util.List;

class BlockedListFindCallback extends FindCallback<AVObject> {

    final BlockUserClickListener parent;

    BlockedListFindCallback(BlockUserClickListener blockUserClickListener) {
        parent = blockUserClickListener;
    }

    @Override
    public void done(List<AVObject> avObjects, AVException e) {
        if (e == null) {
            boolean hasBlocked = false;
            // A null or empty list means nothing is blocked yet, so hasBlocked stays false and a
            // new row is created.
            if (avObjects != null && avObjects.size() > 0) {
                for (int i = 0; i < avObjects.size(); i++) {
                    AVObject blockedUser = avObjects.get(i).getAVObject("blockedUser");
                    // Rows without a blockedUser pointer are skipped, and the scan stops at the
                    // first match.
                    if (blockedUser != null && parent.activity.targetId.equals(blockedUser.getObjectId())) {
                        hasBlocked = true;
                        break;
                    }
                }
            }
            if (!hasBlocked) {
                AVObject object = new AVObject("BlockedList");
                try {
                    // createWithoutData builds a user pointer from the id alone, without fetching
                    // the user.
                    object.put("blockedUser",
                            AVUser.createWithoutData(AVUser.class, parent.activity.targetId));
                } catch (AVException e1) {
                    e1.printStackTrace();
                }
                object.put("owner", AVUser.getCurrentUser());
                // Saved asynchronously; BlockUserSaveCallback records the block locally only after
                // the server confirms it.
                object.saveInBackground(new BlockUserSaveCallback(this));
            } else {
                Toast.makeText(parent.activity.getApplicationContext(),
                        "你已经拉黑过了，无需再次拉黑", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
