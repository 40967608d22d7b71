/*
 * Handles the load of a single post. The result map is wrapped in BaseData and turned into a
 * FeelingNearByPost. If the activity is still open, the list is shown, the post is stored on the
 * app, bound to the views, and its comments are loaded. Any error shows a not-found toast and
 * finishes the activity.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.model.BaseData;
import com.dorbeza.model.FeelingNearByPost;

import java.util.Map;

class PostLoadCallback extends FunctionCallback<Object> {

    final CommentActivity activity;

    PostLoadCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object o, AVException e) {
        if (e == null) {
            // o must be a Map; any other type fails this cast.
            BaseData result = new BaseData((Map) o);

            activity.post = new FeelingNearByPost(result);
            // The post field is assigned even when the activity is finishing; only the UI work is
            // skipped.
            if (activity.isFinishing())
                return;
            activity.listView.setVisibility(View.VISIBLE);
            activity.app.setNearByPost(activity.post);
            activity.bindPost();
            activity.loadComments();
        } else {
            Toast.makeText(FeelingApplication.getAppContext(), "找不到该帖子", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
