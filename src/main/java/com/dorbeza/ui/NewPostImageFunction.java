/*
 * Rx step that turns one image path into an upload file: decodes it with faces masked, saves it,
 * decodes it again scaled, compresses it and appends the result as an AVFile to pendingFiles. It
 * returns null, so the stream only signals that one image is done.
 */
package com.dorbeza.ui;

import android.graphics.Bitmap;

import com.avos.avoscloud.AVFile;
import com.dorbeza.util.ImageUtils2;

import java.io.File;

class NewPostImageFunction implements rx.functions.Func1<String, Void> {

    final NewPostActivity activity;

    NewPostImageFunction(final NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void call(String s) {
        Bitmap bitmap = activity.decodeAndMaskFaces(s);
        // The temp name adds the list size to the time as numbers before joining .jpg, so size 2
        // and time T give (T+2).jpg.
        File tempBmp = new File(ImageUtils2.saveBitmap(bitmap,
                new File(activity.getExternalCacheDir(), activity.pendingFiles.size() + System.currentTimeMillis() + ".jpg")));

        Bitmap newBmp = activity.decodeScaledBitmap(ImageUtils2.saveBitmap(bitmap, tempBmp));
        Bitmap newBmp2 = activity.compressBitmap(newBmp);

        // Numbering uses the size before the add, so with two files already pending this one is
        // named image_3.jpg.
        AVFile file = new AVFile("image_" + (activity.pendingFiles.size() + 1) + ".jpg", ImageUtils2.toByteArray(newBmp2));
        activity.pendingFiles.add(file);

        return null;
    }
}
