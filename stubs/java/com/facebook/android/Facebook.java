package com.facebook.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the old Facebook Android SDK's Facebook (not served by any registry; a sign-in
 * service is not rebuilt): dialog logs the action and parameters it was given under the tag
 * "Facebook", shows no dialog and posts nothing.
 */
public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * The listener is never called, unlike the SDK, which reports the dialog's outcome through it.
	 */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		StringBuilder params = new StringBuilder();
		for (String key : parameters.keySet()) {
			params.append(' ').append(key).append('=').append(parameters.get(key));
		}
		Log.i("Facebook", "dialog " + action + " app " + appId + ":" + params);
	}
}
