/*
 * Runnable that calls startAirflowAnimation on the paper plane activity each time it runs.
 */
package com.dorbeza.ui;

class PaperPlaneRunnable implements Runnable {

	final PaperPlaneActivity activity;

	PaperPlaneRunnable(final PaperPlaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startAirflowAnimation();
	}
}
