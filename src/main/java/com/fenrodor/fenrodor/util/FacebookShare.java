/*
 * Opens the Facebook feed dialog with a given link filled in, through one Facebook instance that
 * the constructor builds from APP_ID; dialog errors are only printed as stack traces.
 */
package com.fenrodor.fenrodor.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * Class to share links to Facebook through the feed dialog
 */
public class FacebookShare {

    private Facebook facebook;

    /**
     * Must be an Activity, because postToWall casts it to one when it opens the dialog; any other
     * Context throws ClassCastException there.
     */
    private Context context;
    private static String APP_ID = "YOUR_FACEBOOK_APP_ID";

    public FacebookShare(Context context) {
        this.context = context;
        facebook = new Facebook(APP_ID);
        new AsyncFacebookRunner(facebook);

    }

    public void postToWall(String link) {
        // post on user's wall.
        Bundle params = new Bundle();
        params.putString("link", link);

        facebook.dialog((Activity) context, "feed", params, new Facebook.DialogListener() {

            @Override
            public void onFacebookError(FacebookError e) {
                // Errors are logged but not passed back, so a caller of postToWall cannot tell
                // that posting failed.
                e.printStackTrace();
            }

            @Override
            public void onError(DialogError e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete(Bundle values) {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
