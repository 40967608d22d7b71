/*
 * Subscriber to the image processing stream: each processed image logs the pendingFiles count,
 * completion calls uploadMediaAndSendPost and logs the count, and an error shows a toast.
 */
package com.dorbeza.ui;

import android.widget.Toast;

import java.io.IOException;

class NewPostTaskCallback extends rx.Subscriber<Void> {

    final NewPostActivity activity;

    NewPostTaskCallback(final NewPostActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        try {
            // keeps the IOException handler valid for a call that declares no checked exception
            if (false) {
                throw (IOException) null;
            }
            // Rx calls either onCompleted or onError to end a stream, never both, so after an
            // error this upload does not start.
            activity.uploadMediaAndSendPost();
        } catch (IOException e) {
            e.printStackTrace();
        }

        com.orhanobut.logger.Logger.d("oncompleteed  " + activity.pendingFiles.size(), new Object[0]);
    }

    @Override
    public void onError(final Throwable e) {
        Toast.makeText(activity.activityContext, "发生错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(final Void result) {
        com.orhanobut.logger.Logger.d("完成一个....:" + activity.pendingFiles.size(), new Object[0]);
    }
}
