/*
 * Keeps one shared last-known latitude and longitude and fetches fresh ones through the Baidu
 * LocationClient. Once the client exists, requestLocation answers from the cached fix while it is
 * at most five minutes old. If the client is already running, it retries in three seconds.
 * Otherwise it configures and starts the client with a LocationReceiver, which writes the fix and
 * refresh time back into this object.
 */
package com.dorbeza.util;

import android.os.Handler;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dorbeza.FeelingApplication;
import com.dorbeza.ui.callback.LocationListener;

public class LocationHelper {

	private static LocationHelper instance;
	LocationClient client;
	public double latitude;
	public double longitude;
	/**
	 * Read from preferences when the singleton is built. The default of 0 makes any fix count as
	 * expired.
	 */
	long lastRefreshTime = PrefsHelper.getLong2(FeelingApplication.getAppContext(),
			"refresh_location_time", 0);

	private LocationHelper() {

	}

	public static LocationHelper getInstance() {
		if (instance == null)
			instance = new LocationHelper();

		return instance;
	}

	public boolean hasLocation() {
		return latitude > 0 && longitude > 0;
	}

	private boolean isLocationExpired() {
		// The whole seconds since the last refresh must exceed 300. For example, 300,999 ms gives
		// 300 and is still fresh, while 301,000 ms gives 301 and is expired.
		return (System.currentTimeMillis() - lastRefreshTime) / 1000 > 5 * 60;
	}

	/**
	 * 请求定位,新位置请求
	 */
	public void requestLocation(LocationListener listener) {
		if (client == null) {
			client = new LocationClient(FeelingApplication.getAppContext());
		} else {
			if (hasLocation() && !isLocationExpired()) {
				if (listener != null) {
					listener.onLocation(latitude, longitude);
				}
				return;
			}
		}

		if (client.isStarted()) {
			// 如果已经在获取定位中
			new Handler().postDelayed(new LocationRetryTask(this, listener), 3 * 1000);
		} else {
			LocationClientOption options = new LocationClientOption();
			options.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
			options.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
			options.setOpenGps(true);
			options.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
			client.setLocOption(options);
			client.registerLocationListener(new LocationReceiver(this, listener));
			client.start();
		}
	}
}
