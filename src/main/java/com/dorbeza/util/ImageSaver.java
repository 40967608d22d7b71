/*
 * Saves a bitmap into the device image gallery through MediaStore, titled with the current time in
 * milliseconds. It then asks the media scanner to scan external storage.
 */
package com.dorbeza.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

public class ImageSaver {

	public void saveImage(Context context, Bitmap bitmap, String cacheKey) {
		if (bitmap != null) {
			try {
				MediaStore.Images.Media.insertImage(context
						.getContentResolver(), bitmap, String
						.valueOf(System.currentTimeMillis()), ""); // 保存相册
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, "fail", Toast.LENGTH_SHORT).show();
		}
		// The broadcast is sent in every case, even after a null bitmap or a failed insert.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + Environment.getExternalStorageDirectory())));

	}

}
