package com.dorbeza.test;

import android.view.View;

class DetectClickListener implements View.OnClickListener{

	DetectClickListener(FaceDetectLocalActivity fdla){
		this.activity=fdla;
	}
	
	final FaceDetectLocalActivity activity;
	
	private Thread detectThread;
	
	/**
	 * Each click runs detection on a new thread, off the UI thread,
	 * unless a previous detection is still running.
	 */
	@Override public void onClick(View v) {
		if (detectThread != null && detectThread.isAlive()) {
			return;
		}
		FaceDetectLocalActivity.DetectRunnable runnable = activity.new DetectRunnable();
		detectThread = new Thread(runnable);
		detectThread.start();
	}
	
}
