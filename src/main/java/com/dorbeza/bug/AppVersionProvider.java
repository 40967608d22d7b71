/*
 * Builds a "name (code)" version label for the running package from its package manager entry.
 */
package com.dorbeza.bug;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * App版本提供者
 */
public class AppVersionProvider {
	/**
	 * 上下文信息
	 */
	private final Context context;

	/**
	 * 提供App版本
	 */
	public AppVersionProvider(Context context) {
		this.context = context;
	}

	public String getVersionInfo() {
		String result = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// E.g. versionName "1.2" with versionCode 7 gives "1.2 (7)"; if the lookup throws, the
			// empty string is returned.
			result = info.versionName + " (" + info.versionCode + ")";
		} catch (Exception e) {
		}
		return result;
	}
}
