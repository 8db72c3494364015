package com.facebook.android;

/**
 * Stand-in for the old Facebook Android SDK's AsyncFacebookRunner: the app only constructs it, so
 * it runs nothing.
 */
public class AsyncFacebookRunner {

	/**
	 * The Facebook argument is dropped, whereas the SDK's runner keeps it to send its requests.
	 */
	public AsyncFacebookRunner(Facebook facebook) {
	}
}
