/*
 * Starts a photo-wall upload. It encodes the bitmap as PNG in memory, wraps the bytes in a newly
 * named cloud file on a new PhotoWall object, and saves that object in the background.
 * PhotoWallSaveCallback then links it to the user.
 */
package com.dorbeza.ui;

import android.graphics.Bitmap;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVRelation;
import com.avos.avoscloud.AVUser;
import com.dorbeza.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

class UploadPhotoTask implements Runnable {
    final PhotoWallActivity activity;
    final Bitmap bitmap;

    UploadPhotoTask(PhotoWallActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ByteArrayOutputStream outputStream;
        ByteArrayInputStream inputStream;
        try {
            outputStream = new ByteArrayOutputStream();
            // The quality argument of 100 has no effect for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            inputStream = new ByteArrayInputStream(outputStream.toByteArray());
            AVUser user = AVUser.getCurrentUser();
            // The relation is read from the current user now, but it is changed only after the
            // photo saves.
            AVRelation relation = user.getRelation("photoWall");
            final AVObject wall = new AVObject("PhotoWall");
            // Each upload gets a fresh file name from FileUtils.createImageFileName.
            AVFile pic = new AVFile(FileUtils.createImageFileName(), FileUtils.readStream(inputStream));
            wall.put("photo", pic);
            wall.saveInBackground(new PhotoWallSaveCallback(this, relation, wall));
        } catch (IOException e) {
            // On IOException no save starts and the handler gets no message.
            e.printStackTrace();
        }

    }
}
