package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Analytics v2's EasyTracker (not served by any registry): it logs what it is
 * told under the tag "GAv2" and sends nothing.
 */
public class EasyTracker {

	private static final EasyTracker instance = new EasyTracker();
	private static final Tracker tracker = new Tracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	/**
	 * The context is only logged, unlike the library, which reads its tracking settings through
	 * it.
	 */
	public void setContext(Context context) {
		Log.i("setContext " + context.getClass().getSimpleName());
	}

	public void activityStart(Activity activity) {
		Log.i("activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i("activityStop " + activity.getClass().getSimpleName());
	}
}
