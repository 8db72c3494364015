/*
 * Shows a modal alert with a fixed title, the noInternetMessage text and an OK button that only
 * dismisses it.
 */
package com.fenrodor.fenrodor.util;

import android.app.AlertDialog;
import android.content.Context;

import com.fenrodor.fenrodor.R;

/**
 * Alerts shown by the screens. The context must be an Activity, since a dialog needs a window.
 */
public class AlertDialogManager {

	public static void showInternetUnavailableDialog(Context context) {
		new AlertDialog.Builder(context)
				.setTitle("No Internet Connection")
				.setMessage(R.string.noInternetMessage)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
