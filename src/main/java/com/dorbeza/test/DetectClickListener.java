package com.dorbeza.test;

import android.view.View;

class DetectClickListener implements View.OnClickListener{

	DetectClickListener(FaceDetectLocalActivity fdla){
		this.activity=fdla;
	}
	
	final FaceDetectLocalActivity activity;
	
	/**
	 * Each click runs detection on a new thread, off the UI thread.
	 */
	@Override public void onClick(View v) {
		FaceDetectLocalActivity.DetectRunnable runnable = activity.new DetectRunnable();
		new Thread(runnable).start();
	}
	
}
