package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the old AdMob AdView (not served by any registry): a plain placeholder view, sized
 * and coloured by its layout, that logs each ad request under the tag "AdMob" and shows no ad.
 */
public class AdView extends View {

	private int requests;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The request is never sent, unlike the SDK; only a running count is logged.
	 */
	public void loadAd(AdRequest request) {
		requests++;
		android.util.Log.i("AdMob", "loadAd request " + requests + " on " + getContext().getClass().getSimpleName());
	}
}
