/*
 * Uploads each path in activity.selectedPhotos off the UI thread. Each one becomes a new PhotoWall
 * record that holds a JPEG file and names the current user as owner. One UploadCallback, created
 * with the total count, is shared by every save.
 */
package com.dorbeza.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.dorbeza.util.DialogUtil;
import com.dorbeza.util.FileUtils;

import java.io.ByteArrayOutputStream;

class PhotoUploadTask extends AsyncTask<Void, Void, Void> {
    final BlackBoardActivity activity;
    PhotoUploadTask(BlackBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return uploadPhotos(params);
    }

    protected Void uploadPhotos(Void... params) {
        // The callback is created once with the number of selected photos and passed to every save
        // below.
        BlackBoardActivity.UploadCallback callback = activity.new UploadCallback(activity.selectedPhotos.size());
        for (int i = 0; i < activity.selectedPhotos.size(); i++) {
            String path = activity.selectedPhotos.get(i);
            // Each image is decoded through the activity's sampling helper and then compressed in
            // memory at JPEG quality 100.
            Bitmap bitmap = activity.decodeSampledBitmap(path);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            AVObject object = new AVObject("PhotoWall");
            // The file name comes from FileUtils; the owner is whichever user is logged in when
            // the task runs.
            object.put("photo", new AVFile(FileUtils.createImageFileName(), outStream.toByteArray()));
            object.put("owner", AVUser.getCurrentUser());
            // The upload dialog (shown by the activity) closes by itself 45000 ms (45 s) after each save starts.
            DialogUtil.dismissDelayed(activity.uploadDialog, 45000);
            // Saves are started one after another without waiting, so their results may arrive in
            // any order.
            object.saveInBackground(callback);
        }
        return null;
    }
}
