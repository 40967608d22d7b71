/*
 * Completes a like on a post after the like object has been saved. On success the icon switches to
 * its pressed image and the post's like count rises by one and is shown. The saved object's id is
 * then stored as the like id on both the activity's post and the app's nearby-post copy. On
 * failure a toast appears and the exception is reported. The like layout is re-enabled after
 * either outcome.
 */
package com.dorbeza.ui;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.tencent.bugly.crashreport.CrashReport;

class PostLikeCallback extends SaveCallback {

    /**
     * The saved like object; its object id is read only after a successful save.
     */
    final AVObject post;
    final CommentActivity activity;

    PostLikeCallback(CommentActivity activity, AVObject post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            activity.zanIcon.setImageResource(R.drawable.icon_community_zan_p);
            activity.post.setPostLikesCount(activity.post.getPostLikesCount() + 1);
            // Appending "" turns the count into text, because setText with a plain int would look
            // it up as a resource id.
            activity.zanCountView.setText(activity.post.getPostLikesCount() + "");
            String likeId = post.getObjectId();
            // Copies the new count and like id into the post held by the app, so it matches the
            // activity's post.
            activity.app.getNearByPostValue().setPostLikesCount(activity.post.getPostLikesCount());
            activity.app.getNearByPostValue().setPostLikeId(likeId);
            activity.post.setPostLikeId(likeId);
        } else {
            Toast.makeText(FeelingApplication.getAppContext(), "点赞失败", Toast.LENGTH_SHORT).show();
            CrashReport.putUserData(activity.getApplicationContext(), "HttpErrorFrom", "mLikeButtonView.onClick");
            CrashReport.postCatchedException(e);
        }
        activity.zanLayout.setEnabled(true);
    }
}
