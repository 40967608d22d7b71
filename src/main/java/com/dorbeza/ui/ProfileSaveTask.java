/*
 * Prepares the current user's registration update off the main thread: a student-card image,
 * status 1 and the nickname taken from the cloud result. On the main thread it then schedules the
 * progress dialog's dismissal and saves the user, with RegisterSaveCallback handling the outcome.
 */
package com.dorbeza.ui;

import android.os.AsyncTask;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

class ProfileSaveTask extends AsyncTask<Void, Void, AVUser> {
    final RegisterProfileCallback callback;
    final String name;

    ProfileSaveTask(RegisterProfileCallback callback, String name) {
        this.callback = callback;
        this.name = name;
    }

    @Override
    protected AVUser doInBackground(Void... params) {
        final AVUser user = AVUser.getCurrentUser();
        // The image is attached only when the avatar view exists, while status and nickname are
        // set in every case.
        if (callback.activity.avatarView != null) {
            ByteArrayOutputStream outputStream;
            ByteArrayInputStream inputStream;
            try {
                outputStream = new ByteArrayOutputStream();
                // The bitmap kept alongside the avatar view's tag is used, whether the tag holds a
                // path or a Uri, written once as the JPEG that the file's name says.
                callback.activity.compressBitmap(callback.activity.avatarBitmap, outputStream);
                inputStream = new ByteArrayInputStream(outputStream.toByteArray());
                // On IOException the card is skipped, and the user is still saved with status and
                // nickname.
                AVFile pic = new AVFile("mstucard.jpg", FileUtils.readStream(inputStream));
                user.put("stuCard", pic);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        user.put("status", 1);
        user.put("nickname", name);
        return user;
    }

    @Override
    protected void onPostExecute(AVUser user) {
        super.onPostExecute(user);
        // The dismissal is scheduled 15000 ms ahead, so the dialog closes even if no callback
        // does. RegisterSaveCallback may close it sooner.
        DialogUtil.dismissDelayed(callback.progressDialog, 15000);
        user.saveInBackground(new RegisterSaveCallback(this));
    }

}
