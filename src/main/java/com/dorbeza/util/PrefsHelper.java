/*
 * Thin typed get and put wrappers over the default SharedPreferences of the given context. Each
 * put saves with apply(), which updates memory at once and writes to disk in the background.
 */
package com.dorbeza.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {

	/**
	 * Each getter returns default_ when the key is absent. Reading a key stored with a different
	 * type throws ClassCastException.
	 */
	public static String getString2(Context context, String key, String default_) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(key, default_);
	}

	public static void putString2(Context context, String key, String v) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(key, v).apply();
	}

	public static boolean getBoolean2(Context context, String key,
			boolean default_) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getBoolean(key, default_);
	}

	public static void putBoolean2(Context context, String key, boolean v) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(key, v).apply();
	}

	public static void putInt2(Context context, String key, int v) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(key, v).apply();
	}

	public static int getInt2(Context context, String key, int default_) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getInt(key, default_);
	}
	/**
	 * Used with getLong2 below for refresh_location_time, the millisecond timestamp that
	 * LocationReceiver stores and LocationHelper reads at construction.
	 */
	public static void putLong2(Context context, String key, long v) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong(key, v).apply();
	}

	public static long getLong2(Context context, String key, long default_) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getLong(key, default_);
	}

}
