package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

/**
 * Result of sending the feedback. The thank-you dialog is already showing, so a failed send goes
 * only to the crash reporter, as the other background failures do.
 */
class FeedBackSyncCallback implements FeedbackThread.SyncCallback {

    final FeedBackActivity activity;

    FeedBackSyncCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentsSend(List<Comment> comments, AVException e) {
        if (e != null) {
            CrashReport.putUserData(activity.getApplicationContext(), "HttpErrorFrom", "sendFeedback");
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onCommentsFetch(List<Comment> comments, AVException e) {
    }
}
