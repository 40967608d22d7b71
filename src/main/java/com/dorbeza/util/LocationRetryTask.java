/*
 * Reruns requestLocation with the same callback on the same helper, so a delayed retry passes
 * through the cache and started-client checks again.
 */
package com.dorbeza.util;

import com.dorbeza.ui.callback.LocationListener;

class LocationRetryTask implements Runnable {
	final LocationHelper owner;
	final LocationListener callback;

	LocationRetryTask(LocationHelper owner, LocationListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	public void run() {
		owner.requestLocation(callback);
	}
}
