package com.facebook.android;

/**
 * Stand-in for the old Facebook Android SDK's DialogError.
 */
public class DialogError extends Throwable {
}
