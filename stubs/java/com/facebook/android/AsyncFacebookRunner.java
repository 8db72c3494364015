package com.facebook.android;

/**
 * Stand-in for the old Facebook Android SDK's AsyncFacebookRunner: it only holds the session.
 */
public class AsyncFacebookRunner {

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}
}
