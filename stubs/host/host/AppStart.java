package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrodor.fenrodor.R;
import com.fenrodor.fenrodor.activities.SplashScreen;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start on this machine, where Robolectric is its host (not a test: run it with
 * -Dtest=AppStart). It serves a feed folder through FeedServer (stubs/feed, or -Dfeed.dir=...),
 * launches SplashScreen with the manifest's application, launches each activity that the app
 * starts in turn as Android would, then prints what the screen shows and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		FeedServer.start(new File(System.getProperty("feed.dir", "stubs/feed")).getAbsoluteFile());
		try {
			Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
			Intent next;
			while ((next = awaitStartedActivity(activity)) != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				System.out.println("Starting " + type.getSimpleName());
				activity = Robolectric.buildActivity(type, next).setup().visible().get();
			}
			idle(3000);
			print(activity);
		} finally {
			FeedServer.stop();
		}
	}

	/** The next activity the app starts, or null once it starts none and no dialog is showing. */
	private static Intent awaitStartedActivity(Activity activity) {
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < 1000) {
			idle(50);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				quietSince = System.currentTimeMillis();
			}
		}
		return null;
	}

	/** Runs the main looper's work for the given time, as background tasks post their results. */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	private static void print(Activity activity) throws Exception {
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		TextView title = activity.findViewById(R.id.actionbar_title_text);
		TextView language = activity.findViewById(R.id.actionbar_language_change);
		if (title != null) {
			System.out.println("Header title: " + title.getText());
			System.out.println("Language button: " + language.getText() + " (Telugu glyph codes)");
		}
		ListView menu = activity.findViewById(android.R.id.list);
		if (menu != null) {
			StringBuilder items = new StringBuilder();
			for (int i = 0; i < menu.getAdapter().getCount(); i++) {
				items.append(i == 0 ? "" : " | ").append(menu.getAdapter().getItem(i));
			}
			System.out.println("Menu: " + items);
		}
		ListView list = activity.findViewById(R.id.articles_list);
		if (list != null && list.getAdapter() != null) {
			Adapter adapter = list.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, list);
				ImageView image = row.findViewById(R.id.list_item_image);
				System.out.println("Row " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.list_item_title)).getText()
						+ " | " + ((TextView) row.findViewById(R.id.list_item_timestamp)).getText()
						+ " | image " + (image.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
			}
		}
		TextView message = activity.findViewById(R.id.error_message_text);
		if (message != null && message.getVisibility() == View.VISIBLE) {
			System.out.println("Message: " + message.getText());
		}
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png);
	}
}
