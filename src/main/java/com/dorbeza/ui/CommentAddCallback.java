/*
 * Handles the cloud function's reply after CommentActivity posts a comment. On success, the
 * activity's pending newComment becomes a list entry and the comment count goes up by one. On
 * failure, a toast is shown.
 */
package com.dorbeza.ui;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.FeelingApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Date;

/**
 * 评论回调
 */
class CommentAddCallback extends FunctionCallback {
    final CommentActivity activity;

    CommentAddCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object obj, AVException e) {
        // The function result is cast to String and used as the new comment's id.
        this.handleResult((String) obj, e);
    }

    public void handleResult(String commentId, AVException e) {
        if (e == null) {
            // The comment gets its id and a millisecond timestamp string, and is inserted at index
            // 0 so it appears first. newComment is then cleared so it is not reused.
            activity.newComment.setCommentId(commentId);
            Date date = new Date();
            activity.newComment.setTime(String.valueOf(date.getTime()));
            activity.comments.add(0, activity.newComment);
            activity.commentAdapter.notifyDataSetChanged();
            activity.newComment = null;
            activity.inputField.setText("");
            // The new count is copied to three places: the local post, the count label and the
            // application's nearby-post value.
            activity.post.setPostCommentsCount(activity.post.getPostCommentsCount() + 1);
            activity.commentCountView.setText("" + activity.post.getPostCommentsCount());
            activity.app.getNearByPostValue().setPostCommentsCount(activity.post.getPostCommentsCount());
        } else {
            // Code 101 gets its own message and no crash report. Every other code gets the generic
            // message and is reported under the tag addComment.
            switch (e.getCode()) {
                case 101:
                    Toast.makeText(FeelingApplication.getAppContext(), "评论失败,当前帖子不存在!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(FeelingApplication.getAppContext(), "评论失败", Toast.LENGTH_SHORT).show();
                    CrashReport.putUserData(activity.getApplicationContext(), "HttpErrorFrom", "addComment");
                    CrashReport.postCatchedException(e);
                    break;
            }
        }
    }
}
