/*
 * Downloads the update package in the background for `UpdateManager` (started by its
 * `startDownload`) and writes it to a fixed APK path on external storage in 1024-byte chunks.
 * After each read it stores the completed fraction in `owner.progress` and sends message 1 to the
 * owner's handler, and it sends message 2 at end of stream. The loop also stops when
 * `owner.cancelled` becomes true. Failures post a short toast through the handler, and the
 * `finally` block always releases the streams and the connection.
 */
package com.dorbeza.widget;

import android.widget.Toast;

import com.bugtags.library.agent.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloader implements Runnable {
	final UpdateManager owner;
	ApkDownloader(UpdateManager owner) {
		this.owner = owner;
	}
	public void run() {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// A malformed `apkUrl` throws here and lands in the catch block, so nothing is
			// written.
			URL url = new URL(owner.apkUrl);
			conn = (HttpURLConnection) HttpInstrumentation
					.openConnection(url.openConnection());
			conn.connect();
			// This is -1 when the server sends no length, and the check below then leaves
			// `progress` unchanged; e.g. with 512000 bytes, after two full reads `progress` = 2048
			// / 512000 = 0.004.
			int contentLength = conn.getContentLength();
			is = conn.getInputStream();

			File file = new File("/sdcard/updatedemo/");
			if (!file.exists()) {
				// `mkdir` creates only the last path component.
				file.mkdir();
			}
			File apkFile = new File("/sdcard/updatedemo/UpdateDemoRelease.apk");
			fos = new FileOutputStream(apkFile);
			int count = 0;
			byte buf[] = new byte[1024];
			// The do-while makes the first read happen before `cancelled` is ever checked.
			do {
				int numread = is.read(buf);
				count += numread;
				if (contentLength > 0) {
					owner.progress = (float) count / contentLength;
				}
				// Message 1 is sent before the end check, so the final read also redraws the
				// progress.
				owner.handler.sendEmptyMessage(1);
				// `read` returns -1 at end of stream, and message 2 tells the handler to install;
				// leaving the loop through `cancelled` never sends message 2.
				if (numread <= 0) {
					owner.handler.sendEmptyMessage(2);
					break;
				}
				fos.write(buf, 0, numread);
			} while (!owner.cancelled);
			
			fos.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Toast 必须在主线程显示
			owner.handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(owner.context, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		} finally {
			// This runs on the success, failure and cancel paths alike, and any close error is
			// swallowed.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
};
