/*
 * Holds decoded bitmaps in an LRU cache keyed by string, weighing each entry by its pixel bytes.
 */
package com.dorbeza.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片缓存，依照LRU策略进行缓存
 *
 */
class BitmapCache extends LruCache<String, Bitmap> {

    final ImageLoader loader;

    BitmapCache(ImageLoader loader, int maxSize) {
        super(maxSize);
        this.loader = loader;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return getBitmapSize(key, bitmap);
    }

    protected int getBitmapSize(String key, Bitmap bitmap) {
        // Row bytes times height, so maxSize counts bytes; a 100×100 ARGB_8888 bitmap weighs 400 ×
        // 100 = 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
