/*
 * Handles the reply after the shared expression is posted. On success it marks the application as
 * in the foreground, finishes the expression screen through its static instance and this share
 * screen, then shows a success toast; on failure it shows a failure toast. The progress dialog is
 * dismissed in both cases if it is still showing.
 */
package com.dorbeza.ui.facepp;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.FeelingApplication;

class SharePostCallback extends FunctionCallback<Object> {
    final ShareExpressionActivity activity;

    SharePostCallback(ShareExpressionActivity shareExpressionActivity) {
        this.activity = shareExpressionActivity;
    }

    @Override
    public void done(Object obj, AVException aVException) {
        if (aVException == null) {
            ((FeelingApplication) this.activity.getApplication()).setInForeground(true);
            ExpressionActivity.instance.finish();
            this.activity.finish();
        } else {
            Toast.makeText(FeelingApplication.getAppContext(), "发布失败", Toast.LENGTH_SHORT).show();
        }
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        if (aVException == null) {
            Toast.makeText(this.activity.activityContext, "分享成功", Toast.LENGTH_SHORT).show();
        }
    }
}
