/*
 * Uploads an in-memory bitmap as the user's "bgImg". The worker thread encodes the bitmap and
 * saves it as a file. The UI thread then points the current user at that file, and
 * UploadBitmapSaveCallback closes the chain.
 */
package com.dorbeza.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.dorbeza.util.DialogUtil;

import java.io.ByteArrayOutputStream;

class UploadBitmapTask extends AsyncTask<Void, Integer, AVFile> {

    final MainPageActivity activity;
    final Bitmap bitmap;
    final ProgressDialog dialog;

    UploadBitmapTask(MainPageActivity activity, Bitmap bitmap, ProgressDialog dialog) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }

    @Override
    protected void onPostExecute(AVFile avFile) {
        saveBitmapUser(avFile);
    }

    @Override
    protected AVFile doInBackground(Void... params) {
        return compressBitmap(params);
    }

    protected AVFile compressBitmap(Void... params) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 here; the whole encoded
        // image is held in memory as bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        AVFile avatarFile = new AVFile("avatar.jpg", bytes);
        try {
            avatarFile.save();
        } catch (AVException e) {
            e.printStackTrace();
            // A failed save returns null, which saveBitmapUser turns into the failure toast.
            return null;
        }
        return avatarFile;
    }

    protected void saveBitmapUser(AVFile avFile) {
        // Without a file or a logged-in user, the failure toast shows and the dialog closes.
        if (avFile != null && activity.currentUser != null) {
            AVUser avatarUser = null;
            try {
                avatarUser = AVUser.createWithoutData(AVUser.class, activity.currentUser.getObjectId());
                avatarUser.put("bgImg", avFile);
                // As in the file upload, the dialog is handed to DialogUtil.dismissDelayed with
                // 15000 before the save, and the save callback also closes it.
                DialogUtil.dismissDelayed(dialog, 15 * 1000);
                avatarUser.saveInBackground(new UploadBitmapSaveCallback(this));
            } catch (AVException e) {
                e.printStackTrace();
            }
        } else {
            DialogUtil.showToast("上传图片失败");
            DialogUtil.dismissSafely(dialog);
        }
    }
}
