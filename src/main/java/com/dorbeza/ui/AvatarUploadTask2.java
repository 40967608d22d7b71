/*
 * Builds the avatar's cloud file off the main thread from the activity's bitmap. The activity's
 * next button stays disabled from start to finish, so it cannot be pressed before avatarFile is
 * set.
 */
package com.dorbeza.ui;

import android.os.AsyncTask;

import com.avos.avoscloud.AVFile;

class AvatarUploadTask2 extends AsyncTask<Void, Void, Void> {
    final RegisterStepTwoActivity activity;

    AvatarUploadTask2(RegisterStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Compression and the byte copy run on the worker thread, and the file is stored straight
        // into the activity's field.
        activity.avatarFile = new AVFile("mavatar.jpg", activity.compressBitmap(activity.avatarBitmap).toByteArray
                ());
        return null;
    }

    @Override
    protected void onPreExecute() {
        activity.nextButton.setEnabled(false);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        activity.nextButton.setEnabled(true);
    }
}
