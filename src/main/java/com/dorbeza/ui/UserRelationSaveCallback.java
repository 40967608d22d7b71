/*
 * Final stage of a photo-wall upload: it reports the user save to PhotoWallActivity's handler,
 * sending 1024 on success and 1025 on failure.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

class UserRelationSaveCallback extends SaveCallback {
    final PhotoWallSaveCallback saveCallback;

    UserRelationSaveCallback(PhotoWallSaveCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            saveCallback.uploadTask.activity.handler.sendEmptyMessage(1024);
        } else {
            saveCallback.uploadTask.activity.handler.sendEmptyMessage(1025);
        }
    }
}
