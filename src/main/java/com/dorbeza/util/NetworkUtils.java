/*
 * Reports whether any network known to the ConnectivityManager is in the CONNECTED state, using
 * the application context.
 */
package com.dorbeza.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorbeza.FeelingApplication;

public class NetworkUtils {
	/**
	 * 判断网络是否已经连接
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) FeelingApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
			return false;

		// 获取所有的连接
		NetworkInfo[] netInfos = connectivityManager.getAllNetworkInfo();
		// A missing service, or a null or empty network list, gives false. The first CONNECTED
		// entry ends the scan with true.
		if (netInfos != null && netInfos.length > 0) {
			for (NetworkInfo netWorkInfo : netInfos) {
				if (netWorkInfo.getState() == NetworkInfo.State.CONNECTED)
					return true;
			}
		}

		return false;
	}
}
