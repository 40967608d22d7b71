/*
 * Second stage of a photo-wall upload. Once the new PhotoWall object is saved, it is added to the
 * photoWall relation and the user is saved, with UserRelationSaveCallback reporting the result. A
 * failed photo save sends 1025 to the activity's handler.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVRelation;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;

class PhotoWallSaveCallback extends SaveCallback {
    final UploadPhotoTask uploadTask;
    final AVRelation relation;
    final AVObject photoObject;

    PhotoWallSaveCallback(UploadPhotoTask uploadTask, AVRelation relation, AVObject photoObject) {
        this.uploadTask = uploadTask;
        this.relation = relation;
        this.photoObject = photoObject;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            relation.add(photoObject);
            final AVUser user;
            try {
                // A user object holding only the current user's id is saved, so only the photoWall
                // field it was given is written.
                user = AVUser.createWithoutData(AVUser.class, AVUser.getCurrentUser().getObjectId());
                user.put("photoWall", relation);
                user.saveInBackground(new UserRelationSaveCallback(this));
            } catch (AVException e1) {
                // On this exception no message reaches the handler.
                e1.printStackTrace();
            }
        } else {
            uploadTask.activity.handler.sendEmptyMessage(1025);
        }
    }

}
