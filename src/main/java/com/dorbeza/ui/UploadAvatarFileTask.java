/*
 * Uploads a picture file from disk as the user's "bgImg" in two phases. doInBackground reads the
 * file and saves it on a worker thread. onPostExecute then attaches it to the current user on the
 * UI thread and saves the user in the background. UploadFileSaveCallback finishes the chain by
 * updating the header and closing the dialog.
 */
package com.dorbeza.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.FileUtils;

import java.io.FileInputStream;
import java.io.IOException;

class UploadAvatarFileTask extends AsyncTask<Void, Integer, AVFile> {

    final MainPageActivity activity;
    final String avatarPath;
    final ProgressDialog dialog;

    UploadAvatarFileTask(MainPageActivity activity, String avatarPath, ProgressDialog dialog) {
        this.activity = activity;
        this.avatarPath = avatarPath;
        this.dialog = dialog;
    }

    @Override
    protected void onPostExecute(AVFile avFile) {
        saveAvatarUser(avFile);
    }

    @Override
    protected AVFile doInBackground(Void... params) {
        return uploadFile(params);
    }

    /**
     * Returns the saved AVFile, or null on any read or save failure; the blocking save call is why
     * this runs in doInBackground.
     */
    protected AVFile uploadFile(Void... params) {
        AVFile avatarFile = null;
        try {
            // The file is read on the background thread, and an IOException or a failed save
            // leaves avatarFile null, which leads to the failure toast.
            try (FileInputStream in = new FileInputStream(avatarPath)) {
                avatarFile = new AVFile("avatar.jpg", FileUtils.readStream(in));
            }
            try {
                avatarFile.save();
            } catch (AVException e) {
                e.printStackTrace();
                avatarFile = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return avatarFile;
    }

    protected void saveAvatarUser(AVFile avFile) {
        // Without a file or a logged-in user, the failure toast shows and the dialog closes.
        if (avFile != null && activity.currentUser != null) {
            AVUser avatarUser = null;
            try {
                // createWithoutData gives a user object from the id alone, without fetching it, to
                // carry the new bgImg field.
                avatarUser = AVUser.createWithoutData(AVUser.class, activity.currentUser.getObjectId());
                avatarUser.put("bgImg", avFile);
                // The dialog is passed to DialogUtil.dismissDelayed with 15 * 1000 = 15000 before
                // the save starts, and UploadFileSaveCallback also closes it through
                // dismissSafely.
                DialogUtil.dismissDelayed(dialog, 15 * 1000);
                avatarUser.saveInBackground(new UploadFileSaveCallback(this));
            } catch (AVException e) {
                e.printStackTrace();
            }
        } else {
            DialogUtil.showToast("上传图片失败");
            DialogUtil.dismissSafely(dialog);
        }
    }
}
