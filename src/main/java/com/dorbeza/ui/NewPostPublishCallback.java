/*
 * Result of the cloud function call that publishes a post: on success hides the keyboard, marks
 * the app as in the foreground and finishes the screen; on failure shows a toast.
 */
package com.dorbeza.ui;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.FeelingApplication;
import com.dorbeza.util.DialogUtil;

class NewPostPublishCallback extends FunctionCallback<Object> {

    final NewPostActivity activity;

    NewPostPublishCallback(final NewPostActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void done(Object o, AVException e) {
        if (e == null) {
            DialogUtil.hideKeyboard(activity.inputEdit);
            ((FeelingApplication) activity.getApplication()).setInForeground(true);
            activity.finish();
        } else {
            Toast.makeText(FeelingApplication.getAppContext(), "发布失败", Toast.LENGTH_SHORT).show();
        }

        // Both branches re-enable the action layout and close the progress dialog, so after a
        // failure the user can publish again.
        activity.actionLayout.setEnabled(true);
        activity.progressDialog.dismiss();
    }
}
