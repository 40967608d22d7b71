/*
 * Finishes an unlike: once the Like record is fetched, it is deleted in the background and the
 * post's like id is cleared, so the like branch can run again. A failed fetch leaves the id set.
 */
package com.dorbeza.ui.adapter;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;

class UnlikeCallback extends GetCallback<AVObject> {

    final LikeClickListener outer;

    UnlikeCallback(LikeClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void done(AVObject object, AVException e) {
        if (e == null) {
            object.deleteInBackground();
            outer.post.setPostLikeId(null);
        }
    }
}
