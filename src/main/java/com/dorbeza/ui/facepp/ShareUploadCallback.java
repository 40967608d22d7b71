/*
 * Called when the image file upload for sharing finishes. On failure it closes the progress dialog
 * and reports the exception to Bugly, tagged with the call site and the file name.
 */
package com.dorbeza.ui.facepp;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.dorbeza.provider.FileSaveCallback;
import com.tencent.bugly.crashreport.CrashReport;

class ShareUploadCallback extends FileSaveCallback {
    final ShareExpressionActivity activity;

    ShareUploadCallback(ShareExpressionActivity shareExpressionActivity, AVFile aVFile, Object obj) {
        super(aVFile, obj);
        this.activity = shareExpressionActivity;
    }

    @Override
    public void done(AVException aVException) {
        if (aVException != null) {
            this.activity.progressDialog.dismiss();
            CrashReport.putUserData(this.activity.getApplicationContext(), "HttpErrorFrom", "CommentActivity.uploadMediasAndSendPost");
            CrashReport.putUserData(this.activity.getApplicationContext(), "AVFileUploadError", getFile().getName());
            CrashReport.postCatchedException(aVException);
            return;
        }
        // Only reached on a successful upload, so postToFeed receives a saved file.
        this.activity.postToFeed(getFile());
    }
}
