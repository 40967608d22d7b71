/*
 * Loads one image for a view on a worker: decodes the URL at the view's size, stores it in the
 * loader's cache, then posts the cached bitmap, view and URL to the loader's result handler.
 */
package com.dorbeza.util;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

class LoadRunnable implements Runnable {

    final ImageLoader loader;

    final ImageView imageView;

    final String url;

    LoadRunnable(ImageLoader loader, ImageView imageView, String url) {
        this.loader = loader;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void run() {
        ImageLoader.ImageSize size = loader.getImageSize(imageView);
        int width = size.width;
        int height = size.height;
        Bitmap bitmap = loader.decodeBitmap(url, width, height);
        loader.cacheBitmap(url, bitmap);

        ImageLoader.LoadedImage loadedImage = loader.new LoadedImage();
        loadedImage.bitmap = loader.getCachedBitmap(url);
        loadedImage.imageView = imageView;
        loadedImage.url = url;

        Message message = Message.obtain();
        message.obj = loadedImage;
        loader.resultHandler.sendMessage(message);
        // The permit is released last, after the result is posted, which lets the loader thread
        // dispatch its next task.
        loader.taskPermits.release();
    }

}
