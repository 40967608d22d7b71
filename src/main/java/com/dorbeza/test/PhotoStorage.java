/*
 * Saves bitmaps as full-quality JPEG files in a RectPhoto folder on external storage. Each file is
 * named by the current millisecond time.
 */
package com.dorbeza.test;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoStorage {

	public static String getPhotoDirectory() {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RectPhoto/";
		File file = new File(dir);
		if (file.exists() == false) {
			// Creates only the last folder level, and the directory is returned even if creating
			// it failed.
			file.mkdir();
		}
		return dir;
	}

	public static void savePhoto(Bitmap photo) {
		long time = System.currentTimeMillis();
		String path = getPhotoDirectory() + time + ".jpg";
		Log.i("facetest", "路径 " + path);
		try {
			FileOutputStream fos = new FileOutputStream(path);
			BufferedOutputStream buf = new BufferedOutputStream(fos);
			// Quality 100 keeps the most detail but gives the largest files.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, buf);
			buf.flush();
			buf.close();
		} catch (IOException e) {
			// On a write error the exception is printed and no file path is reported to the
			// caller.
			e.printStackTrace();
		}
	}

}
