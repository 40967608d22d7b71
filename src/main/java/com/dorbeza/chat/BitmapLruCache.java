/*
 * An LRU cache of bitmaps that measures each entry in bytes, so maxSize is a byte budget rather
 * than an entry count.
 */
package com.dorbeza.chat;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {
    BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return byteSize(key, bitmap);
    }

    protected int byteSize(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
