package com.facebook.android;

/**
 * Stand-in for the old Facebook Android SDK's FacebookError.
 */
public class FacebookError extends RuntimeException {
}
