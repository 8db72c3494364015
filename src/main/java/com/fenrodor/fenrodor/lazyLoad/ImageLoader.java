/*
 * Loads images for ImageViews from three places in turn: a process-wide in-memory LRU, files under
 * the cache folder, then HTTP on a shared pool of three threads. DisplayImage records which URL
 * each view last asked for. The loaded result is posted to the main thread and applied only if the
 * view still wants that URL. getBitmap runs on the pool and fills both caches.
 */
package com.fenrodor.fenrodor.lazyLoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.fenrodor.fenrodor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from URLs. A bitmap comes from the memory cache, else from the file cache in the
 * app's cache folder, else it is downloaded off the main thread into that file. The view shows a
 * placeholder meanwhile, and a view that was handed another URL since keeps that one.
 */
public class ImageLoader {

	private static final String TAG = ImageLoader.class.getSimpleName();

	/**
	 * Shared by every ImageLoader. Its capacity is one eighth of the heap limit in bytes, e.g. 8
	 * MB of a 64 MB heap, and sizeOf charges each bitmap its pixel bytes, e.g. 400 bytes per row
	 * times 100 rows is 40,000.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * Weak keys let a listed view still be collected; each put replaces that view's earlier URL.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	/**
	 * @param viewType which screen asks, for the log
	 */
	public void DisplayImage(Context context, final String url, final ImageView imageView, final String viewType) {
		// Recorded before any return, so a bitmap still in flight for an older URL is dropped at
		// the check below.
		imageViews.put(imageView, url);
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Set at once so a reused view never keeps its previous image while this one loads; a null
		// URL stops here with the placeholder.
		imageView.setImageResource(R.drawable.image_placeholder);
		if (url == null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = getBitmap(url);
				if (loaded == null) {
					Log.w(TAG, viewType + ": no image at " + url);
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The file is named by the URL's hash, so later calls for the same URL find the file and
		// skip the download.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		File download = null;
		try {
			if (!file.exists()) {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					connection.disconnect();
					return null;
				}
				// Loads of one URL can overlap, so each writes its own file and renames it into place.
				download = File.createTempFile("download", null, cacheDir);
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(download);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				download.renameTo(file);
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				memoryCache.put(url, bitmap);
			} else {
				// A file that does not decode is removed, so the next request downloads it again.
				file.delete();
			}
			return bitmap;
		} catch (IOException e) {
			if (download != null) {
				download.delete();
			}
			Log.w(TAG, "Error loading " + url + " : " + e);
			return null;
		}
	}
}
