/*
 * Drives the Home activity against feeds served over HTTP. Each test registers XML bodies at API
 * paths with serve, launches through startApp, then waits with await or idle until background
 * loads have posted their results to the main looper, and only then reads views. Stopping
 * FeedServer or calling goOffline makes later loads fail or run offline. Several tests switch
 * these in the middle to check whether Home keeps or replaces what it shows.
 */
package com.fenrodor.fenrodor;

import static host.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrodor.fenrodor.activities.Home;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.FeedServer;

/** Home's list, side menu, language, pull to refresh, back. */
public class HomeTest extends AppTestBase {

	@Test
	public void homeListShowsTitleTimestampAndImagePerRow() throws Exception {
		// The first article's image element points at this served picture, so its row can load a
		// real drawable.
		serveImage("images/a.png");
		serve("api/v1/home", feed(article("movies", "With image", "<image>" + SITE + "/images/a.png</image>"),
				article("politics", "No image", "<image>NULL</image>")));
		Home home = startApp();
		final ListView list = articleList(home);
		// Rows are filled by a background load after startApp returns, so the child count is
		// polled rather than read once.
		await(() -> list.getChildCount() == 2);

		View first = list.getChildAt(0);
		assertEquals("With image", ((TextView) first.findViewById(R.id.list_item_title)).getText().toString());
		assertEquals("ts With image", ((TextView) first.findViewById(R.id.list_item_timestamp)).getText().toString());
		final ImageView image = first.findViewById(R.id.list_item_image);
		// The row starts with the placeholder drawable; the wait ends only when the downloaded
		// picture has replaced it.
		await(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.image_placeholder);
		// An image element holding NULL yields no picture, and the row hides its image view with
		// GONE instead of leaving it empty.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.list_item_image).getVisibility());
	}

	@Test
	public void emptyFeedShowsNoDataAndFailedLoadShowsInternalError() throws Exception {
		serve("api/v1/home", feed());
		Home home = startApp();
		assertEquals(home.getString(R.string.noDataAvailableMessage), text(home, R.id.error_message_text));

		// With the server stopped the request fails outright, which Home reports as an internal
		// error, distinct from the no-data message an empty feed gives.
		FeedServer.stop();
		home = startApp();
		assertEquals(home.getString(R.string.internalErrorMessage), text(home, R.id.error_message_text));
	}

	@Test
	public void menuOpensClosesAndLoadsEachSection() throws Exception {
		// The three arrays run in step: index 0 pairs menu position 1 with the movienews path and
		// a movies article. Position 0 comes last so the loop ends back on the home feed, and
		// mostviewed reuses the movies type.
		int[] positions = { 1, 2, 3, 4, 5, 0 };
		String[] paths = { "movienews", "politicalnews", "photos", "reviews", "mostviewed", "home" };
		String[] types = { "movies", "politics", "photos", "review", "movies", "movies" };
		for (int i = 0; i < paths.length; i++) {
			serve("api/v1/" + paths[i], feed(article(types[i], paths[i] + " story", "<image>" + SITE + "/images/none.png</image>")));
		}
		final Home home = startApp();
		final View menu = home.findViewById(R.id.menu_frame);
		View menuButton = home.findViewById(R.id.actionbar_home_button);
		final ListView items = home.findViewById(android.R.id.list);
		assertFalse(menu.isShown());
		// The header button opens the menu, whose rows must equal the menu_items array entry for
		// entry, in order.
		menuButton.performClick();
		assertTrue(menu.isShown());
		assertEquals(Arrays.asList(home.getResources().getStringArray(R.array.menu_items)),
				menuItems(items));

		// Tapping the first row closes the menu and loads the home feed.
		tapItem(items, 0);
		assertFalse(menu.isShown());
		assertEquals(Collections.singletonList("home story"), rowTitles(home));

		String[] sections = home.getResources().getStringArray(R.array.menu_items);
		for (int i = 0; i < positions.length; i++) {
			final int position = positions[i];
			final String title = sections[position];
			openSection(home, position);
			// The chosen menu row is marked by turning its text orange.
			assertEquals(home.getResources().getColor(R.color.orange),
					((TextView) items.getChildAt(position)).getCurrentTextColor());
			await(() -> text(home, R.id.actionbar_title_text).equals(title));
			GridView grid = home.findViewById(R.id.gridView);
			// Photo and review sections show a grid instead of the list; getView builds the first
			// cell directly, so no layout pass is needed.
			if (position == ApplicationConstants.CODE_PHOTOS || position == ApplicationConstants.CODE_REVIEWS) {
				assertTrue(grid.isShown());
				TextView cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_item_item_text);
				assertEquals(paths[i] + " story", cell.getText().toString());
			} else {
				// The section title is the failure message, naming which section went wrong.
				assertEquals(title, Collections.singletonList(paths[i] + " story"), rowTitles(home));
			}
		}
	}

	/**
	 * Copies the adapter's items in order, so equality with the menu_items list means each item
	 * equals the string at its position.
	 */
	private static java.util.List<Object> menuItems(ListView items) {
		java.util.List<Object> all = new java.util.ArrayList<Object>();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			all.add(items.getAdapter().getItem(i));
		}
		return all;
	}

	@Test
	public void offlineSectionShowsNoInternetPageAndLogoOpensTheSite() throws Exception {
		serve("api/v1/politicalnews", feed(article("politics", "Vote", "")));
		final Home home = startApp();
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connected state is kept so it can be restored after goOffline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		View logo = home.findViewById(R.id.ninep_logo);
		// While online the logo starts a view intent for the site; offline the same click only
		// shows a toast.
		logo.performClick();
		Intent site = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.appstudio.example", site.getDataString());

		goOffline();
		logo.performClick();
		assertEquals("No internet connectivity", ShadowToast.getTextOfLatestToast());
		// Opened offline, a section keeps the NewsPortal title and shows the no-internet message
		// instead of loading.
		openSection(home, ApplicationConstants.CODE_POLITICS);
		assertEquals("NewsPortal", text(home, R.id.actionbar_title_text));
		assertEquals(home.getString(R.string.noInternetMessage), text(home, R.id.error_message_text));

		// Restoring the saved network lets the same section load and take its own title.
		shadowOf(cm).setActiveNetworkInfo(online);
		openSection(home, ApplicationConstants.CODE_POLITICS);
		await(() -> rowTitles(home).equals(Collections.singletonList("Vote")));
		assertEquals("Politics", text(home, R.id.actionbar_title_text));
	}

	@Test
	public void languageLoadEndingAfterHomeStopsOrIsDestroyed() throws Exception {
		serve("api/v1/home", feed());
		serve("api/v1/telugu/home", feed(article("movies", "Telugu story", "")));
		startApp();
		// AsyncTask background work now waits in this executor until runAll, so a load can be made
		// to finish at a chosen point in the lifecycle. It is installed after startApp, so the
		// first load runs as usual.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup().visible();
		final Home home = controller.get();
		View language = home.findViewById(R.id.actionbar_language_change);

		language.performClick();
		// The language load is still held when the activity stops; saveInstanceState sits between
		// pause and stop, in Android's order.
		controller.pause().saveInstanceState(new Bundle()).stop();
		background.runAll();
		idle(50);
		// After restart the rows show the Telugu feed, so a result delivered while stopped is not
		// lost.
		controller.restart().resume();
		await(() -> rowTitles(home).equals(Collections.singletonList("Telugu story")));

		language.performClick();
		// No assertion follows: the case passes if delivering the result after destroy throws
		// nothing.
		controller.pause().stop().destroy();
		background.runAll();
		idle(50);
	}

	@Test
	public void languageButtonSwitchesToTeluguAndBack() throws Exception {
		serve("api/v1/home", feed(article("movies", "English story", "")));
		serve("api/v1/telugu/home", feed(article("movies", "తెలుగు వార్త", "")));
		final Home home = startApp();
		// Expected texts go through the same Encoder conversion, since the screens show Telugu as
		// glyph codes.
		final Encoder encoder = new Encoder();
		TextView language = home.findViewById(R.id.actionbar_language_change);
		assertEquals(encoder.ConvertToASCII("తెలుగు"), language.getText().toString());

		language.performClick();
		await(() -> rowTitles(home).equals(Collections.singletonList(encoder.ConvertToASCII("తెలుగు వార్త"))));
		assertEquals("English", language.getText().toString());
		assertEquals(encoder.ConvertToASCII(home.getString(R.string.latest_news_telugu)), text(home, R.id.actionbar_title_text));
		ListView list = articleList(home);
		TextView rowTitle = list.getAdapter().getView(0, null, list).findViewById(R.id.list_item_title);
		// assertSame requires the shared teluguFont instance itself, not just an equal typeface.
		assertSame(ApplicationClass.teluguFont, rowTitle.getTypeface());
		ListView items = home.findViewById(android.R.id.list);
		// A short idle lets the menu adapter take the new language before its first row is built.
		idle(100);
		TextView menuRow = (TextView) items.getAdapter().getView(0, null, items);
		assertEquals(encoder.ConvertToASCII(home.getResources().getStringArray(R.array.menu_items_telugu)[0]),
				menuRow.getText().toString());

		language.performClick();
		await(() -> rowTitles(home).equals(Collections.singletonList("English story")));
		assertEquals(encoder.ConvertToASCII("తెలుగు"), language.getText().toString());
		assertEquals("Latest News", text(home, R.id.actionbar_title_text));
		items = home.findViewById(android.R.id.list);
		idle(100);
		assertEquals("Latest News", ((TextView) items.getAdapter().getView(0, null, items)).getText().toString());
	}

	@Test
	public void pullToRefreshReloadsAndKeepsTheListWhenReloadFails() throws Exception {
		serve("api/v1/home", feed(article("movies", "Old story", "")));
		final Home home = startApp();
		final ListView list = articleList(home);
		serve("api/v1/home", feed(article("movies", "New story", ""), article("movies", "Another", "")));

		// Pulling 400 pixels down starts a refresh, shown by nonzero top padding that returns to 0
		// once the reload ends.
		pull(list, 400);
		assertNotEquals(0, list.getPaddingTop());
		await(() -> rowTitles(home).equals(Arrays.asList("New story", "Another")) && list.getPaddingTop() == 0);

		// With the server stopped the reload fails, yet the padding still resets and the previous
		// rows stay.
		FeedServer.stop();
		pull(list, 400);
		await(() -> list.getPaddingTop() == 0);
		assertEquals(Arrays.asList("New story", "Another"), rowTitles(home));

		// Offline, the pull starts no refresh: the padding stays 0 and an alert dialog is shown
		// instead.
		goOffline();
		pull(list, 400);
		assertEquals(0, list.getPaddingTop());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void backTwiceLeavesHome() throws Exception {
		Home home = startApp();
		// The first back press only shows a toast; only the second finishes the activity.
		home.onBackPressed();
		assertEquals("Press again to Exit", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
