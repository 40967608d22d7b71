package com.dorbeza.ui.adapter;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;

class LikeSaveCallback extends SaveCallback {

    final LikeClickListener outer;
    final AVObject likeObject;

    LikeSaveCallback(LikeClickListener outer, AVObject likeObject) {
        this.outer = outer;
        this.likeObject = likeObject;
    }

    @Override
    public void done(AVException e) {
        // Only a successful save stores the objectId, which the unlike branch requires. On failure
        // the id stays null while the tag is "YES".
        if (e == null) {
            String objectId = likeObject.getObjectId();
            outer.post.setPostLikeId(objectId);
        }
    }
}
