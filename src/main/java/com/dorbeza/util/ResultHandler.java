/*
 * Applies loaded bitmaps to their image views on the handler's thread.
 */
package com.dorbeza.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ResultHandler extends Handler {

    final ImageLoader loader;

    ResultHandler(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageLoader.LoadedImage loadedImage = (ImageLoader.LoadedImage) msg.obj;
        ImageView imageView = loadedImage.imageView;
        Bitmap bitmap = loadedImage.bitmap;
        String uri = loadedImage.url;
        // The bitmap is set only if the view's tag still equals the loaded URL, so a view retagged
        // for another image is left alone.
        if (imageView.getTag().toString().equals(uri)) {
            imageView.setImageBitmap(bitmap);
        }
    }

}
