/*
 * Handles location results for one requestLocation call. A GPS, network or offline fix is stored
 * on the owning LocationHelper and reported. After repeated failures the client is stopped and the
 * callback is told the client is ready.
 */
package com.dorbeza.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dorbeza.FeelingApplication;
import com.dorbeza.ui.callback.LocationListener;

class LocationReceiver implements BDLocationListener {
	final LocationHelper owner;
	final LocationListener callback;
	private int catchTimes;

	LocationReceiver(LocationHelper owner, LocationListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			if (callback != null) {
				callback.onClientReady(owner.client);
				owner.client.unRegisterLocationListener(this);
			}
		} else {
			int errorCode = location.getLocType();
			// This check runs before the result type is examined. Once four failures have been
			// counted, the fifth result ends the request even if it is a valid fix.
			if(catchTimes > 3) {
				owner.client.stop();
				if (callback != null) {
					callback.onClientReady(owner.client);
					// The timestamp, the saved preference and unregistration happen only with a
					// non-null callback; stop() runs either way.
					owner.lastRefreshTime = System.currentTimeMillis();
					PrefsHelper.putLong2(FeelingApplication.getAppContext(),
							"refresh_location_time",
							owner.lastRefreshTime);
					owner.client.unRegisterLocationListener(this);
				}
			} else if ((errorCode == BDLocation.TypeGpsLocation
					|| errorCode == BDLocation.TypeNetWorkLocation || errorCode == BDLocation.TypeOffLineLocation)) {
				owner.latitude = location.getLatitude();
				owner.longitude = location.getLongitude();
				owner.client.stop();

				if (callback != null) {
					callback.onLocation(owner.latitude, owner.longitude);
					owner.lastRefreshTime = System.currentTimeMillis();
					PrefsHelper.putLong2(FeelingApplication.getAppContext(),
							"refresh_location_time",
							owner.lastRefreshTime);
					owner.client.unRegisterLocationListener(this);
				}
			}else {
				catchTimes++;
			}
		}
	}
}
