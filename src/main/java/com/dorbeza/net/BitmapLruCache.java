/*
 * Memory cache for Volley's ImageLoader that keys bitmaps by string and evicts the least recently
 * used entries once their summed byte sizes pass maxSize.
 */
package com.dorbeza.net;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Sizes are in bytes, so maxSize is a byte budget; for example, a 100x100 ARGB_8888 bitmap
     * counts as 400 row bytes times 100 rows, which is 40000.
     */
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return getBitmapSize(bitmap);
    }

    @Override
    public Bitmap getBitmap(String s) {
        return get(s);
    }

    @Override
    public void putBitmap(String s, Bitmap bitmap) {
        put(s, bitmap);
    }

    /**
     * Get the size in bytes of a bitmap.
     */
    private int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
