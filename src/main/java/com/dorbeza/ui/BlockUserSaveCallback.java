/*
 * Last step of the block chain started by BlockUserClickListener: once the server-side BlockedList
 * row is saved, it mirrors the block into the local contact database and reports the outcome in a
 * toast.
 */
package com.dorbeza.ui;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.dorbeza.model.FeelingBlockedUser;

class BlockUserSaveCallback extends SaveCallback {

    final BlockedListFindCallback parent;

    BlockUserSaveCallback(BlockedListFindCallback blockedListFindCallback) {
        parent = blockedListFindCallback;
    }

    @Override
    public void done(AVException e1) {
        if (e1 == null) {
            FeelingBlockedUser blockedUser = new FeelingBlockedUser();
            // The activity is reached through BlockedListFindCallback and then
            // BlockUserClickListener; the current user's id fills both the blocker field and the
            // login-user field.
            blockedUser.setBlockedFrom(parent.parent.activity.
                    currentUser.getObjectId());
            blockedUser.setBlockedTarget(parent.parent.activity.targetId);
            blockedUser.setBlockedLoginUserId(parent.parent.activity.
                    currentUser.getObjectId());
            // Wall-clock milliseconds at the moment the server save is confirmed.
            blockedUser.setTimestamp(System.currentTimeMillis());
            parent.parent.activity.contactDb.saveBlockedUser(parent.parent.activity.
                    currentUser.getObjectId(), blockedUser);
            Toast.makeText(parent.parent.activity.getApplicationContext(),
                    "已拉黑", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(parent.parent.activity.getApplicationContext(),
                    "拉黑失败", Toast.LENGTH_SHORT).show();
        }
    }
}
