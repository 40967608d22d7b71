/*
 * Runs the app's self-update flow. `showUpdateDialog` offers the download, and
 * `showProgressDialog` captures the progress views, shows a non-cancelable dialog and starts
 * `ApkDownloader` on a new thread. `ProgressHandler` then redraws progress from the shared
 * `progress` and `totalLength` fields and calls `installApk` at end of stream. `installApk`
 * launches the system installer only when the file exists and its package name and signatures
 * match the installed app. The constructor must run on a thread with a Looper, normally the main
 * thread, because the handler binds to it.
 */
package com.dorbeza.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.util.DialogUtils;

import java.io.File;
import java.util.Arrays;

public class UpdateManager {
	String apkUrl = "http://downloads.example/update.apk";
	Context context;
	/**
	 * The downloader checks this after each chunk; once it is true the loop ends without the
	 * install message.
	 */
	boolean cancelled = false; 	
	Handler handler;
	private Thread downloadThread;
	/**
	 * A single task instance is reused, and each `startDownload` wraps it in a new Thread.
	 */
	private Runnable downloadTask;
	private AlertDialog progressDialog;
	
	TextView percentText;
	View progressBar;
	/** 下载进度，0到1 */
	float progress;
	/** 进度条容器的宽度 */
	int totalLength;

	public UpdateManager(Context context) {
		this.handler = new ProgressHandler(this);
		this.downloadTask = new ApkDownloader(this);
		this.context = context;
	}
	
	/**
	 * `Long.MAX_VALUE` marks a failed lookup, and it compares greater than any real version code.
	 */
	public static long getVersionCode() {
		long result;
		try {
			result = getPackageInfo2().versionCode;
		} catch (Exception e) {
			result = Long.MAX_VALUE;
			e.printStackTrace();
		}
		return result;
	}
	
	private static PackageInfo getPackageInfo2() throws PackageManager.NameNotFoundException {
		return FeelingApplication.getAppContext().getPackageManager().getPackageInfo(FeelingApplication.getAppContext().getPackageName(), 0);
	}

	final void showUpdateDialog(String desc, String size, boolean force) {
		// Requires `context` to be an Activity; a missing or finishing activity gets no dialog.
		if (context == null || ((Activity)context).isFinishing())
			return;

		// The forced variant has only the download button and no second button; the optional one
		// adds "以后再说" with a different click handler.
		if (force) {
			DialogUtils.createCustomDialog(context, "需要更新", desc + "\n\n安装包大小：" + size, "下载", null, new UpdateClickListener(this), null, false).show();
		} else {
			DialogUtils.createCustomDialog(context, "更新", desc 
					+ "\n\n安装包大小：" + size, 
					"下载", "以后再说", new ClickDelegate(this), null, false).show();
		}
	}
	
	final void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(null);
		View v = LayoutInflater.from(context).inflate(R.layout.progress, null);
		// The views are stored in fields before the download starts, because the handler writes to
		// them on every progress message.
		progressBar = v.findViewById(R.id.update_progress);
		percentText = (TextView) v.findViewById(R.id.update_percent);
		FrameLayout progressContainer = (FrameLayout)v.findViewById(R.id.update_progress_container);
		
		TextView titleText = (TextView) v.findViewById(R.id.dialog_title);
		titleText.setText("下载中");
		
		progressContainer.post(new MeasureWidthRunnable(this, progressContainer));
		
		builder.setView(v);
		// The dialog cannot be cancelled by the user; only `installApk` dismisses it.
		builder.setCancelable(false);
		
		progressDialog = builder.create();
		progressDialog.show();
		
		// The download starts only after the dialog is shown and the view fields are set.
		startDownload();
	}
	
	private void startDownload() {
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}
	
	/**
	 * Called on the handler's thread after message 2; every path through it dismisses the progress
	 * dialog.
	 */
	protected void installApk() {
		File apkfile = new File("/sdcard/updatedemo/UpdateDemoRelease.apk");
		if (!apkfile.exists()) {
			this.progressDialog.dismiss();
			return;
		}
		if (!isSignedLikeInstalledApp(apkfile)) {
			this.progressDialog.dismiss();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// A file URI with the package-archive MIME type lets the system installer open the APK.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
		this.progressDialog.dismiss();
	}

	private boolean isSignedLikeInstalledApp(File apkFile) {
		try {
			PackageManager pm = context.getPackageManager();
			// This returns null when the file cannot be parsed as a package, and that rejects it.
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// The archive must carry at least one signature, and the arrays must match in count
			// and order; any exception also rejects the file.
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void checkInvalidAndroidVersions() {
		// Looks up "Config" records whose key is "invalidAndroidVersions"; the results arrive
		// asynchronously in `UpdateConfigCallback`, which is given this manager.
		AVQuery<AVObject> query = new AVQuery<AVObject>("Config");
		query.whereEqualTo("key", "invalidAndroidVersions");
		query.findInBackground(new UpdateConfigCallback(this));
	}
}
