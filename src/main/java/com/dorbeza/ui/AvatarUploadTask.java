/*
 * Uploads a new avatar in two steps: doInBackground encodes the bitmap into an AVFile off the main
 * thread, then onPostExecute on the main thread puts that file on the current user under avatar
 * and saves in the background. The result arrives in AvatarSaveCallback, which reads this task's
 * activity, bitmap and progress dialog, so these three fields are shared state between the two
 * classes.
 */
package com.dorbeza.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.dorbeza.util.DialogUtil;

import java.io.ByteArrayOutputStream;

class AvatarUploadTask extends AsyncTask<Void, Void, AVFile> {

    final MyInfoActivity activity;
    final Bitmap bitmap;
    final ProgressDialog progressDialog;

    AvatarUploadTask(final MyInfoActivity myInfoActivity,
                     final Bitmap b,
                     final ProgressDialog pd) {
        super();
        this.activity = myInfoActivity;
        this.bitmap = b;
        this.progressDialog = pd;
    }

    @Override
    protected AVFile doInBackground(final Void... params) {
        return toAvatarFile(params);
    }

    @Override
    protected void onPostExecute(final AVFile file) {
        saveAvatar(file);
    }

    protected AVFile toAvatarFile(final Void... params) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is encoded as PNG into memory, and those bytes become the file content under
        // the name avatar.jpg.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        final AVFile file = new AVFile("avatar.jpg", out.toByteArray());
        return file;
    }

    protected void saveAvatar(final AVFile file) {
        // Without a logged-in user the file is not attached and no save starts, so
        // AvatarSaveCallback never runs.
        if (AVUser.getCurrentUser() != null) {
            final AVUser user = AVUser.getCurrentUser();
            user.put("avatar", file);
            DialogUtil.dismissDelayed(progressDialog, 15000);
            user.saveInBackground(new AvatarSaveCallback(this));
        }
    }
}
