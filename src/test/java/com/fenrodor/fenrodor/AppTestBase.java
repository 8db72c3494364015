/*
 * Shared setup and helpers for app tests under Robolectric. Before each test the feed folder is
 * emptied and FeedServer serves it again. A test first writes its feeds and images with serve and
 * serveImage, then starts the app with startApp and drives the screens through tapItem,
 * openSection and pull. await and launchNext idle the main looper so that background loads and
 * posted work can finish, and the text helpers read back what the screens show.
 */
package com.fenrodor.fenrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static host.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrodor.fenrodor.activities.Home;
import com.fenrodor.fenrodor.activities.SplashScreen;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import host.FeedServer;

/**
 * Runs the app from SplashScreen against the feed server stand-in, which serves the feeds and
 * images that each test writes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static final File FEEDS = new File("target/test-feeds").getAbsoluteFile();
	/**
	 * Base URL that the test feeds put before image and photo paths, so those images are fetched
	 * from FeedServer.
	 */
	static final String SITE = "http://www.newsportal.example";

	@Before
	public void startServer() throws IOException {
		deleteTree(FEEDS);
		FEEDS.mkdirs();
		FeedServer.start(FEEDS);
		// Cleared so that logs() sees only this test's lines.
		ShadowLog.clear();
	}

	@After
	public void stopServer() {
		FeedServer.stop();
	}

	private static void deleteTree(File file) {
		// listFiles is null for a plain file or a missing path, so the recursion ends there and
		// delete runs on that file.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	static void serve(String path, String body) throws IOException {
		File file = new File(FEEDS, path);
		// Creates the parent folders, so a path such as api/v1/home can be written in one call.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	static void serveImage(String path) throws IOException {
		File file = new File(FEEDS, path);
		file.getParentFile().mkdirs();
		Files.copy(new File("stubs/feed/images/festival.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	static String feed(String... articles) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><articles>" + String.join("", articles) + "</articles>";
	}

	/** An article whose link is http://www.newsportal.com/ plus its title without spaces. */
	static String article(String type, String title, String more) {
		return "<article type=\"" + type + "\"><title>" + title + "</title><timestamp>ts " + title
				+ "</timestamp><link>http://www.newsportal.com/" + title.replace(" ", "") + "</link>" + more + "</article>";
	}

	static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, ConnectionDetector.isConnectingToInternet returns false.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Idles the main looper until the condition holds, for up to 10 s. */
	static void await(Callable<Boolean> condition) throws Exception {
		// Each round checks the condition, fails the test once 10 s of wall time have passed, and
		// otherwise idles 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle(20);
		}
	}

	/** Waits for the activity that from starts, and launches it from that intent. */
	static <T extends Activity> T launchNext(Activity from, Class<T> expected) throws Exception {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each intent is seen only once;
		// the array carries it out of the lambda.
		await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		// Robolectric only records the intent, so the next activity is built here from it and
		// brought to visible.
		return Robolectric.buildActivity(expected, next[0]).setup().visible().get();
	}

	/** The app's start: SplashScreen loads the home feed and opens Home. */
	static Home startApp() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		return launchNext(splash, Home.class);
	}

	/** Opens the side menu, taps the section at position and waits for the menu to close. */
	static void openSection(Home home, int position) throws Exception {
		final ListView items = home.findViewById(android.R.id.list);
		final View menu = home.findViewById(R.id.menu_frame);
		home.findViewById(R.id.actionbar_home_button).performClick();
		// The open side menu shows six sections; tapping before they exist would find no row.
		await(() -> items.getChildCount() == 6);
		tapItem(items, position);
		await(() -> !menu.isShown());
	}

	static ListView articleList(Activity activity) {
		return activity.findViewById(R.id.articles_list);
	}

	static List<String> rowTitles(Activity activity) {
		ListView list = articleList(activity);
		List<String> titles = new ArrayList<String>();
		if (list != null && list.isShown() && list.getAdapter() != null) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Each row is made fresh with no convertView, so rows scrolled out of sight are
				// included; a hidden list, or one without an adapter, gives an empty list.
				View row = list.getAdapter().getView(i, null, list);
				titles.add(((TextView) row.findViewById(R.id.list_item_title)).getText().toString());
			}
		}
		return titles;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Every text shown in the view tree, joined by " | ". */
	static String texts(View view) {
		StringBuilder all = new StringBuilder();
		// Hidden text views are skipped. A shown TextView adds its text plus " | ", and a group
		// adds its children's texts in order.
		if (view instanceof TextView && view.isShown()) {
			all.append(((TextView) view).getText()).append(" | ");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	static String logs(String tag) {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			all.append(item.msg).append('\n');
		}
		return all.toString();
	}

	/** Taps the item at position, as a list or grid does for a tap on its row. */
	static void tapItem(AdapterView<?> list, int position) {
		assertNotNull(list.getAdapter());
		// getChildAt counts from the first visible row, so position must be on screen.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getAdapter().getItemId(position));
		idle(50);
	}

	/** Pulls the list down from its top by the given distance and lets go. */
	static void pull(View list, int distance) {
		long t = SystemClock.uptimeMillis();
		// Down at y 10, then a move every 20 px from offset 30 while within distance, then up at
		// 10 + distance. Only the last move sets the gap: for distance 130 the last move is 130 px
		// below the down, so RefreshableListView's gap is 65; for distance 100 it is 45.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 30; y <= distance; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, 10 + y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + distance + 1, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
	}
}
