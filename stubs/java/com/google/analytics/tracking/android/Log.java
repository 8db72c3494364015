package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics v2's Log: writes to the Android log under the tag "GAv2".
 */
public class Log {

	private static final String TAG = "GAv2";

	public static void e(String message) {
		android.util.Log.e(TAG, message);
	}

	public static void i(String message) {
		android.util.Log.i(TAG, message);
	}
}
