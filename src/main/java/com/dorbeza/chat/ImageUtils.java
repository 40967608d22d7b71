/*
 * Displays images and prepares them for sending. display passes absolute local paths to
 * ImageLoadTask, which caches thumbnails in a byte-sized LRU cache, and passes everything else to
 * Universal Image Loader with placeholder drawables. compressImage shrinks a file so its longer
 * side is at most 3000 pixels and writes it as a JPEG at quality 80.
 */
package com.dorbeza.chat;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.dorbeza.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

  /**
   * Avatar options: the default avatar is shown while loading, for empty URIs and on failure, and
   * results are cached in memory and on disk.
   */
  public static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(
          R.drawable.chat_default_user_avatar).showImageForEmptyUri(R.drawable.chat_default_user_avatar)
          .showImageOnFail(R.drawable.chat_default_user_avatar).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
          .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Config.RGB_565).resetViewBeforeLoading(true).build();

  private static DisplayImageOptions emptyPhotoOptions = new DisplayImageOptions.Builder().showImageOnLoading(
      R.drawable.chat_common_empty_photo).showImageForEmptyUri(R.drawable.chat_common_empty_photo)
      .showImageOnFail(R.drawable.chat_common_image_load_fail).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
      .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Config.RGB_565).resetViewBeforeLoading(true)
      .displayer(new FadeInBitmapDisplayer(100)).build();


  /**
   * The budget is one eighth of the maximum heap in bytes, for example 8 MB of a 64 MB heap,
   * because BitmapLruCache sizes entries by byte count.
   */
  static final LruCache<String, Bitmap> cache = new BitmapLruCache(
      (int) (Runtime.getRuntime().maxMemory() / 8));

  public static void clearCache(){
      if(cache != null){

          cache.evictAll();
      }
  }

  public static void display(ImageView imageView, String path) {
    // Local files are recognised only by a leading separator; relative paths go to the remote
    // loader.
    if (path.startsWith(File.separator)) {
      loadThumbnail(path, imageView);
    } else {
      ImageLoader.getInstance().displayImage(path, imageView, emptyPhotoOptions);
    }
  }

  private static void loadThumbnail(String path, ImageView imageView) {
    new ImageLoadTask(path, imageView).execute(new String[]{path});
  }

  public static String compressImage(String sourcePath, String newPath) {

    int REQUIRED_SIZE = 3000;

    // decode image size
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(sourcePath, o);

    int sampleSize = 1;

    // Example: a 7000x5000 image gives ceil(2.33) = 3 and ceil(1.67) = 2, so 3. The decoder rounds
    // that down to the power of two 2 and decodes about 3500x2500.
    if (o.outWidth > REQUIRED_SIZE || o.outHeight > REQUIRED_SIZE) {
      int xSampleSize = (int) Math.ceil(1.0 * o.outWidth / REQUIRED_SIZE);
      int ySampleSize = (int) Math.ceil(1.0 * o.outHeight / REQUIRED_SIZE);
      sampleSize = Math.max(xSampleSize, ySampleSize);
    }

    o.inJustDecodeBounds = false;
    // 设置压缩比例
    o.inSampleSize = sampleSize;

    Bitmap loadedBitmap = BitmapFactory.decodeFile(sourcePath, o);

    int w = loadedBitmap.getWidth();
    int h = loadedBitmap.getHeight();

    // 计算缩放大小
    if (w > REQUIRED_SIZE || h > REQUIRED_SIZE) {
      // The longer side becomes 3000 and the other side scales in proportion, so 3500x2500 becomes
      // 3000x2142.
      if (w > h) {
        h = (int) (h * REQUIRED_SIZE * 1.0 / w);
        w = REQUIRED_SIZE;
      } else {
        w = (int) (w * REQUIRED_SIZE * 1.0 / h);
        h = REQUIRED_SIZE;
      }
    }

    Bitmap b = Bitmap.createScaledBitmap(loadedBitmap, w, h, false);

    // Save the resulting Bitmap to a file.
    FileOutputStream stream = null;
    try {
      stream = new FileOutputStream(newPath);
      // If the file cannot be opened, the error is only printed and newPath is still returned.
      b.compress(CompressFormat.JPEG, 80, stream);

    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }finally {
      if(stream != null){
        try {
          stream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    // createScaledBitmap can return the source bitmap itself when the size is unchanged; the
    // isRecycled check in recycleBitmap makes the second recycle a no-op.
    ImageUtils.recycleBitmap(b);
    ImageUtils.recycleBitmap(loadedBitmap);
    return newPath;
  }

  /**
   * 如果手动处理完 bitmap 最好回收释放内存
   */
  public static void recycleBitmap(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
    }
    // Requests a garbage collection on every call, even when nothing was recycled.
    System.gc();
  }


}
