/*
 * Decodes a local image into a small thumbnail on a background thread and sets it on an ImageView
 * on the UI thread. It shares ImageUtils.cache, so a path that has been decoded once is reused.
 */
package com.dorbeza.chat;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dorbeza.util.ImageUtils2;
import com.dorbeza.util.DialogUtil;

final class ImageLoadTask extends AsyncTask {
    final String path;
    final ImageView imageView;

    ImageLoadTask(String path, ImageView imageView) {
        this.path = path;
        this.imageView = imageView;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return decodeSampledBitmap((String[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }

    protected Bitmap decodeSampledBitmap(String... paths) {
        // The cache is read by the first argument but written by the path field;
        // ImageUtils.loadThumbnail passes the same string for both.
        Bitmap cachedBitmap = ImageUtils.cache.get(paths[0]);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's dimensions, which are needed to choose the sample
        // size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths[0], options);

        int targetWidth = DialogUtil.dpToPx(150.0F);
        // The height keeps the aspect ratio: an 800x600 image with a targetWidth of 300 gives 300
        // * 600 / 800 = 225.
        final int targetHeight = (int) ((float) targetWidth
                * ((float) options.outHeight / (float) options.outWidth));

        options.inSampleSize = ImageUtils2.calculateInSampleSize(options, targetWidth, targetWidth);

        // RGB_565 uses 2 bytes per pixel instead of 4.
        options.inPreferredConfig = Config.RGB_565;
        options.inJustDecodeBounds = false;
        Bitmap rawBitmap = BitmapFactory.decodeFile(paths[0], options);
        // An unreadable file drops any cached entry and returns null, which clears the ImageView.
        if (rawBitmap == null) {
            ImageUtils.cache.remove(path);
            return null;
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(rawBitmap, targetWidth, targetHeight,
                false);
        ImageUtils.cache.put(path, scaledBitmap);
        return scaledBitmap;

    }

    protected void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
