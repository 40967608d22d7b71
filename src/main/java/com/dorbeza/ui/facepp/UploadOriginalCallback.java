/*
 * Runs when the original photo's upload finishes. On failure it logs the exception, shows an
 * upload-failed toast and closes the loading dialog.
 */
package com.dorbeza.ui.facepp;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.SaveCallback;

//上传原图
class UploadOriginalCallback extends SaveCallback {
    final ExpressionActivity activity;
    final AVFile file;

    UploadOriginalCallback(ExpressionActivity expressionActivity, AVFile aVFile) {
        this.activity = expressionActivity;
        this.file = aVFile;
    }

    @Override
    public void done(AVException aVException) {
        if (aVException != null) {
            aVException.printStackTrace();
            Toast.makeText(activity, "上传原图失败~", Toast.LENGTH_SHORT).show();
            this.activity.loadingDialog.dismiss();
            return;
        }
        // The object id is read only after a successful save and passed on to request the face
        // layout.
        this.activity.requestFaceLayout(this.file.getObjectId());
    }
}
