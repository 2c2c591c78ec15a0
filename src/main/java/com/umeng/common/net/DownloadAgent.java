/*
 * Downloads a URL to a file on a new background thread and reports the result on the main thread.
 * start picks the folder: the external app files dir when DeviceConfig says storage is writable,
 * otherwise internal storage, then the component subfolder. download streams the HTTP body into
 * the file. A failed download deletes the partial file before the listener is told.
 */
package com.umeng.common.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.common.DeviceConfig;
import com.umeng.common.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file off the main thread into the app's files directory (external when the
 * SD card is writable) under the folder named component.
 */
public class DownloadAgent {
	private static final String TAG = "DownloadAgent";

	/** Told on the main thread when the download ends; file is null on FAIL. */
	public interface DownloadListener {
		void onEnd(ReportResponse.STATUS status, File file);
	}

	private final Context mContext;
	private final String mComponent;
	private final String mFileName;
	private final String mUrl;
	private final DownloadListener mListener;

	/**
	 * fileName names the saved file; when empty the last segment of url does. listener may be null.
	 */
	public DownloadAgent(Context context, String component, String fileName, String url, DownloadListener listener) {
		mContext = context;
		mComponent = component;
		// Example: with an empty fileName, a url whose path ends in /app.apk saves as app.apk. A
		// url with no path gives a null name, which start replaces with "download".
		mFileName = TextUtils.isEmpty(fileName) ? Uri.parse(url).getLastPathSegment() : fileName;
		mUrl = url;
		mListener = listener;
	}

	public void start() {
		// getExternalFilesDir can return null even when storage is mounted, so root falls back to
		// internal storage.
		File root = DeviceConfig.isSdCardWrittenable() ? mContext.getExternalFilesDir(null) : null;
		final File dir = new File(root != null ? root : mContext.getFilesDir(), mComponent);
		// The Handler is built here on the main Looper, so the listener runs on the main thread
		// whatever thread calls start.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				File file = new File(dir, TextUtils.isEmpty(mFileName) ? "download" : mFileName);
				ReportResponse.STATUS status;
				try {
					download(file);
					status = ReportResponse.STATUS.SUCCESS;
					Log.i(TAG, "downloaded " + mUrl + " to " + file + " (" + file.length() + " bytes)");
				} catch (IOException e) {
					// Deleting the partly written file means a failure leaves no truncated
					// download behind.
					file.delete();
					status = ReportResponse.STATUS.FAIL;
					Log.e(TAG, "download of " + mUrl + " failed: " + e);
				}
				if (mListener != null) {
					final ReportResponse.STATUS s = status;
					// The file is passed only on success, matching the listener contract that FAIL
					// carries null.
					final File f = status == ReportResponse.STATUS.SUCCESS ? file : null;
					main.post(new Runnable() {
						@Override
						public void run() {
							mListener.onEnd(s, f);
						}
					});
				}
			}
		}.start();
	}

	private void download(File file) throws IOException {
		// The mkdirs result is not checked. If the folder cannot be made, FileOutputStream throws
		// and the download fails with an IOException.
		file.getParentFile().mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		try {
			// Any status other than 200 counts as a failure, and the status goes into the
			// exception message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				// Closing in finally releases the file and stream even on a read or write error.
				// disconnect then runs in the outer finally.
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
