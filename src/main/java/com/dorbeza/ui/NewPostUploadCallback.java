/*
 * Completion of one media file upload for a new post: on success adds the file to the post object,
 * counts down uploadCount and sends the post once the count drops below 1. The file and its tag
 * come from the FileSaveCallback base class.
 */
package com.dorbeza.ui;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.dorbeza.FeelingApplication;
import com.dorbeza.provider.FileSaveCallback;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

class NewPostUploadCallback extends FileSaveCallback {

    final NewPostActivity activity;

    NewPostUploadCallback(final NewPostActivity activity,
                          final AVFile file,
                          final Object tag) {
        super(file, tag);
        this.activity = activity;
    }

    @Override
    public void done(final AVException e) {
        // Failures are sent to the crash report and leave uploadCount unchanged. The final step
        // therefore runs only after every upload succeeded. As when sending the post fails, the
        // user is told and can publish again.
        if (e != null) {
            // Records the flow name and the failed file's name as crash report user data before
            // posting the exception.
            CrashReport.putUserData(activity.getApplicationContext(), "HttpErrorFrom",
                    "CommentActivity.uploadMediasAndSendPost");
            CrashReport.putUserData(activity.getApplicationContext(), "AVFileUploadError", getFile().getName());
            CrashReport.postCatchedException(e);
            Toast.makeText(FeelingApplication.getAppContext(), "发布失败", Toast.LENGTH_SHORT).show();
            activity.actionLayout.setEnabled(true);
            activity.progressDialog.dismiss();
        } else {
            // With recordPath set, a tag equal to Integer 0 marks the file from that path: it is
            // added with -3 and the local file is deleted. All other files are added with -2.
            if (activity.recordPath != null && getTag().equals(0)) {
                activity.buildPostObject(getFile(), -3);
                File f = new File(activity.recordPath);
                if (f.exists()) {
                    f.delete();
                }
            } else {
                activity.buildPostObject(getFile(), -2);
            }
            // If uploadCount starts at 3, it goes to 2, 1 and then 0, and sendPost runs on the
            // third success; the below-1 test also catches a count that was already 0 or less.
            activity.uploadCount--;
            if (activity.uploadCount < 1) {
                activity.sendPost();
            }
        }
    }
}
