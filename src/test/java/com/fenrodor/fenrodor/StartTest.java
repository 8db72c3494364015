/*
 * Checks the launch path from SplashScreen. With a feed served, startApp ends on Home showing the
 * feed's rows and the default title. Offline, the splash shows the no-internet dialog and starts
 * nothing.
 */
package com.fenrodor.fenrodor;

import static host.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.fenrodor.fenrodor.activities.Home;
import com.fenrodor.fenrodor.activities.SplashScreen;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start. */
public class StartTest extends AppTestBase {

	@Test
	public void splashLoadsTheHomeFeedIntoHome() throws Exception {
		serve("api/v1/home", feed(article("movies", "First story", ""), article("politics", "Second story", "")));

		Home home = startApp();

		assertEquals(Arrays.asList("First story", "Second story"), rowTitles(home));
		assertEquals("Latest News", text(home, R.id.actionbar_title_text));
	}

	@Test
	public void offlineShowsTheDialogAndOpensNoHome() throws Exception {
		goOffline();

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Runs the main looper for 300 ms so the splash's dialog can appear before it is read.
		idle(300);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(splash.getString(R.string.noInternetMessage),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// A null next activity shows that Home was never launched.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
