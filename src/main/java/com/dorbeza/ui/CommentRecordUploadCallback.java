/*
 * Completion handler for uploading a recorded audio file for a comment. On success the file's URL
 * becomes the pending media's content and the comment is sent. On failure the exception goes to
 * the crash reporter, tagged with its origin and the file name, and no comment is sent.
 */
package com.dorbeza.ui;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.dorbeza.provider.FileSaveCallback;
import com.tencent.bugly.crashreport.CrashReport;

class CommentRecordUploadCallback extends FileSaveCallback {

    final CommentActivity activity;

    CommentRecordUploadCallback(CommentActivity activity,AVFile aFile) {
        // FileSaveCallback keeps the AVFile, which done later reads back through getFile() for its
        // name or URL.
        super(aFile);
        this.activity = activity;
    }

    @Override
    public void done(AVException e) {
        if (e != null) {
            CrashReport.putUserData(activity.getApplicationContext(), "HttpErrorFrom", "CommentActivity.OnRecordSucceed");
            CrashReport.putUserData(activity.getApplicationContext(),
                    "AVFileUploadError", getFile().getName());
            CrashReport.postCatchedException(e);
        } else {
            activity.pendingMedia.setContent(getFile().getUrl());
            activity.sendComment();
        }
    }

}
