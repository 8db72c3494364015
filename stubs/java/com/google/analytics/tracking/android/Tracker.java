package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics v2's Tracker: a screen view is logged, not sent.
 */
public class Tracker {

	public void sendView(String appScreen) {
		Log.i("sendView " + appScreen);
	}
}
