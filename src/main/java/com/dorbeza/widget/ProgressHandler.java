/*
 * Applies `ApkDownloader`'s messages to `UpdateManager` on the handler's thread: message 1 redraws
 * the bar width and percent label, and message 2 starts installation.
 */
package com.dorbeza.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final UpdateManager owner;
	
	ProgressHandler(UpdateManager owner) {
		this.owner = owner;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 更新进度
			// The bar width scales with the container width, e.g. 600 px × 0.25 = 150 px.
			owner.progressBar.getLayoutParams().width = (int)(owner.totalLength * owner.progress);
			owner.percentText.setText((int)(owner.progress * 100) + "%");
			break;
		case 2: // 下载完成，安装
			owner.installApk();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
