package com.umeng.common.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.umeng.common.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Binds images from the network to ImageViews: loads off the main thread, sets on it.
 */
public class ResUtil {
	private static final String TAG = "ResUtil";
	/** The last url bound to each view: a load that finishes after a newer bind is dropped. Main thread only. */
	private static final Map<ImageView, String> lastUrl = new WeakHashMap<ImageView, String>();

	/** How the image is set: as the view's image or as its background. */
	public enum BindMode {
		IMAGE, BACKGROUND
	}

	/** onStart on the calling thread, onEnd on the main thread (at once with FAIL for an empty url). */
	public interface BindDrawableListener {
		void onStart(BindMode mode);

		void onEnd(ReportResponse.STATUS status);
	}

	public static void bindDrawable(Context context, ImageView view, String url, boolean asBackground) {
		bindDrawable(context, view, url, asBackground, null, null);
	}

	/**
	 * Loads the image at url and sets it on view (as its background when asBackground), then
	 * plays anim on the view when given.
	 */
	public static void bindDrawable(final Context context, final ImageView view, final String url,
			final boolean asBackground, final BindDrawableListener listener, final Animation anim) {
		// onStart comes before any check, so each onStart is followed by one onEnd on every path
		// here.
		if (listener != null) {
			listener.onStart(asBackground ? BindMode.BACKGROUND : BindMode.IMAGE);
		}
		// Recorded before the empty check, so an empty url also cancels a load still running for
		// this view.
		lastUrl.put(view, url);
		if (TextUtils.isEmpty(url)) {
			if (listener != null) {
				// Called at once on the calling thread, unlike the network path.
				listener.onEnd(ReportResponse.STATUS.FAIL);
			}
			return;
		}
		// Results are posted to the main thread, the only thread that may touch lastUrl.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					byte[] data = httpGet(url);
					// decodeByteArray gives null for data it cannot decode; that ends as FAIL like
					// a network error.
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (IOException e) {
					Log.w(TAG, "cannot load " + url + ": " + e);
				}
				final Bitmap result = bitmap;
				main.post(new Runnable() {
					@Override
					public void run() {
						// A newer bind to this view changed lastUrl, so this stale result is
						// dropped as FAIL. Two binds of the same url both pass and both set the
						// image.
						if (result == null || !url.equals(lastUrl.get(view))) {
							if (listener != null) {
								listener.onEnd(ReportResponse.STATUS.FAIL);
							}
							return;
						}
						if (asBackground) {
							// The context's resources give the drawable the screen density.
							view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), result));
						} else {
							view.setImageBitmap(result);
						}
						if (anim != null) {
							// The animation starts only after the image is in place.
							view.startAnimation(anim);
						}
						if (listener != null) {
							listener.onEnd(ReportResponse.STATUS.SUCCESS);
						}
					}
				});
			}
		}.start();
	}

	/** The body of a GET to url; IOException unless the answer is 200. Call off the main thread. */
	public static byte[] httpGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		// 10 s to connect and 10 s per read; the whole body is held in memory.
		conn.setReadTimeout(10000);
		try {
			// Non-200 answers throw before any body is read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// Runs on every path, including the IOException for a non-200 answer.
			conn.disconnect();
		}
	}
}
