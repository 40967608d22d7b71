/*
 * Runs on the main thread, because the activity creates it while being constructed, so it can
 * update views. It takes the finished bitmap from message 0 and shows it, and it ignores other
 * codes.
 */
package com.dorbeza.test;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FaceDetectHandler extends Handler {

	final FaceDetectLocalActivity activity;

	FaceDetectHandler(FaceDetectLocalActivity activity) {
		this.activity = activity;
	}

	@Override public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			Bitmap bitmap = (Bitmap) msg.obj;
			activity.imageView.setImageBitmap(bitmap);
			Toast.makeText(activity, "检测完毕", Toast.LENGTH_SHORT).show();
			break;

		}
	}

}
