/*
 * Stores one-time flags as booleans in the default SharedPreferences. False or absent means not
 * yet run, and the methods set the flag to true on first use. resetFirstRun writes false, which
 * allows one more run.
 */
package com.dorbeza.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorbeza.FeelingApplication;

public class PreferenceFlags {


	/**
	 * 获取是否是第一次的标志
	 */
	public static boolean consumeFirstRun( String flagName ) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences( FeelingApplication.getAppContext() );
		boolean b = prefs.getBoolean( flagName, false );
		if ( !b ) {
			prefs.edit().putBoolean( flagName, true ).apply();
		}

		// Returns true on the first call for a flag and false afterwards until resetFirstRun is
		// called.
		return !b;
	}

	/**
	 * 执行第一次的动作
	 */
	public static void runOnFirstRun( String flagName, Callback callback ) {
		if ( callback == null ) {
			return;
		}

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences( FeelingApplication.getAppContext() );

		boolean b = prefs.getBoolean( flagName, false );
		if ( !b ) {
			// The callback runs before the flag is written, so if it throws, the flag stays false
			// and the callback runs again next time.
			callback.call();
			prefs.edit().putBoolean( flagName, true ).apply();
		}
	}

	public static void resetFirstRun( String flagName ) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences( FeelingApplication.getAppContext() );
		prefs.edit().putBoolean( flagName, false ).apply();
	}

	public interface Callback {
		void call();
	}
}
