/*
 * Completes removing a like once the like object has been fetched. On success the icon switches to
 * its normal image, the count drops by one and the like id is cleared on both the activity's post
 * and the app's copy. The fetched object is then deleted in the background without waiting for the
 * result. On failure a toast appears and the exception is reported. The like layout is re-enabled
 * after either outcome.
 */
package com.dorbeza.ui;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.tencent.bugly.crashreport.CrashReport;

class PostUnlikeCallback extends GetCallback<AVObject> {
    final CommentActivity activity;

    PostUnlikeCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVObject avObject, AVException e) {
        if (e == null) {
            activity.zanIcon.setImageResource(R.drawable.icon_community_zan_n);
            activity.post.setPostLikesCount(activity.post.getPostLikesCount() - 1);
            // A count of zero shows the word 赞 instead of a number; for example, 1 drops to 0 and
            // shows 赞, while 5 drops to 4 and shows "4".
            activity.zanCountView.setText(activity.post.getPostLikesCount() == 0 ? "赞" : (activity.post.getPostLikesCount()) + "");
            activity.app.getNearByPostValue().setPostLikesCount(activity.post.getPostLikesCount());
            activity.app.getNearByPostValue().setPostLikeId(null);
            // The delete is started before the local like id is cleared, and its result is not
            // checked here.
            avObject.deleteInBackground();
            activity.post.setPostLikeId(null);
        } else {
            Toast.makeText(FeelingApplication.getAppContext(), "取消失败", Toast.LENGTH_SHORT).show();
            CrashReport.putUserData(activity.getApplicationContext(),
                    "HttpErrorFrom", "mUnlikeButtonView.onClick");
            CrashReport.postCatchedException(e);
        }
        activity.zanLayout.setEnabled(true);
    }
}
