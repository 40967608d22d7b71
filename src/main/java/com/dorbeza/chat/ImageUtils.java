package com.dorbeza.chat;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.dorbeza.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

  public static com.b.a.b.c_2 avatarOptions = new com.b.a.b.c_2.a_2().a(
          R.drawable.chat_default_user_avatar).b(R.drawable.chat_default_user_avatar)
          .c(R.drawable.chat_default_user_avatar).b(true).c(true).e(true)
          .a(com.b.a.b.a.d_2.EXACTLY).a(Config.RGB_565).a(true).a();

  private static com.b.a.b.c_2 emptyPhotoOptions = new com.b.a.b.c_2.a_2().a(
      R.drawable.chat_common_empty_photo).b(R.drawable.chat_common_empty_photo)
      .c(R.drawable.chat_common_image_load_fail).b(true).c(true).e(true)
      .a(com.b.a.b.a.d_2.EXACTLY_STRETCHED).a(Config.RGB_565).a(true)
      .a(new com.b.a.b.c.b_2(100)).a();


  /**
   * The limit is in bytes because BitmapLruCache sizes entries by byte count. For example, a 64 MB
   * heap gives 8 MB.
   */
  static final LruCache<String, Bitmap> cache = new BitmapLruCache(
      (int) Runtime.getRuntime().maxMemory() / 8);

  public static void clearCache(){
      if(cache != null){

          cache.evictAll();
      }
  }

  /**
   * Paths starting with the separator are treated as local files and decoded as thumbnails;
   * anything else goes to the other loader. path must be non-null.
   */
  public static void display(ImageView imageView, String path) {
    if (path.startsWith(File.separator)) {
      loadThumbnail(path, imageView);
    } else {
      com.b.a.b.d_2.a().a(path, imageView, emptyPhotoOptions);
    }
  }

  private static void loadThumbnail(String path, ImageView imageView) {
    new ImageLoadTask(path, imageView).execute(new String[]{path});
  }

  /**
   * Writes a JPEG at quality 80 with each side at most 3000 px. Returns newPath even when writing
   * failed.
   */
  public static String compressImage(String sourcePath, String newPath) {

    int REQUIRED_SIZE = 3000;

    // decode image size
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(sourcePath, o);

    int sampleSize = 1;

    // For a 7000x4000 source, ceil(2.33)=3 and ceil(1.33)=2, so sampleSize is 3. The decoder
    // rounds this down to a power of two (2), giving 3500x2000. That is still over the limit,
    // hence the scaling below.
    if (o.outWidth > REQUIRED_SIZE || o.outHeight > REQUIRED_SIZE) {
      int xSampleSize = (int) Math.ceil(1.0 * o.outWidth / REQUIRED_SIZE);
      int ySampleSize = (int) Math.ceil(1.0 * o.outHeight / REQUIRED_SIZE);
      sampleSize = Math.max(xSampleSize, ySampleSize);
    }

    o.inJustDecodeBounds = false;
    // 设置压缩比例
    o.inSampleSize = sampleSize;

    // Null when the source can't be decoded, which makes getWidth throw.
    Bitmap loadedBitmap = BitmapFactory.decodeFile(sourcePath, o);

    int w = loadedBitmap.getWidth();
    int h = loadedBitmap.getHeight();

    // 计算缩放大小
    if (w > REQUIRED_SIZE || h > REQUIRED_SIZE) {
      if (w > h) {
        h = (int) (h * REQUIRED_SIZE * 1.0 / w);
        w = REQUIRED_SIZE;
      } else {
        w = (int) (w * REQUIRED_SIZE * 1.0 / h);
        h = REQUIRED_SIZE;
      }
    }

    // When the sizes already match, this can return loadedBitmap itself. recycleBitmap's
    // isRecycled check keeps the second call from recycling it twice.
    Bitmap b = Bitmap.createScaledBitmap(loadedBitmap, w, h, false);

    // Save the resulting Bitmap to a file.
    FileOutputStream stream = null;
    try {
      stream = new FileOutputStream(newPath);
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
    // Runs on every call, even for a null or already recycled bitmap.
    System.gc();
  }


}
