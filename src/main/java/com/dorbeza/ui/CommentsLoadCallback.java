/*
 * Receives a page of comments from a cloud function. On success the raw result goes to
 * CommentsParseTask, unless the activity is already finishing. On failure the page counter steps
 * back, the footer shows an error state and the exception is reported. The refresh spinner is
 * stopped after either outcome.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.widget.LoadingFooter;
import com.tencent.bugly.crashreport.CrashReport;

class CommentsLoadCallback extends FunctionCallback {

    final CommentActivity activity;

    CommentsLoadCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object o, AVException e) {
        if (e == null) {
            if (activity.isFinishing()) {
                return;
            }
            new CommentsParseTask(this, o).execute();
        } else {
            // Page 1 is never decremented, so page stays at 1 or above; for example, a failed load
            // of page 3 leaves page set to 2.
            if (activity.page > 1)
                activity.page--;

            activity.footerLoader.setState(LoadingFooter.LoadingState.Error, 1000L);
            CrashReport.putUserData(activity.getApplicationContext(), "HttpErrorFrom", "getComments");
            CrashReport.postCatchedException(e);
        }
        // Also runs after a success, right after the parse task has started.
        if (activity.refreshLayout.isRefreshing()) {
            activity.refreshLayout.setRefreshing(false);
        }
    }
}
