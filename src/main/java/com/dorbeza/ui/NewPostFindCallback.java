/*
 * Query callback that sets the new post's postType from the value field of a result; an error is
 * printed and shown as a network failure toast.
 */
package com.dorbeza.ui;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;

import java.util.List;

class NewPostFindCallback extends FindCallback<AVObject> {

    final NewPostActivity activity;

    NewPostFindCallback(final NewPostActivity newPostActivity) {
        super();
        this.activity = newPostActivity;
    }

    @Override
    public void done(final List<AVObject> avObjects, final AVException e) {
        if (e == null) {
            // With no result, postType keeps its previous value.
            if (!avObjects.isEmpty()) {
                // Only the first result is read, and any further results are ignored.
                AVObject o = avObjects.get(0);
                activity.postType = (String) o.get("value");
            }
        } else {
            e.printStackTrace();
            Toast.makeText(activity, "请求网络失败~", Toast.LENGTH_SHORT).show();
        }
    }
}
