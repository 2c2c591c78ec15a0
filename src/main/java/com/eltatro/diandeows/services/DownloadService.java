/*
 * A started service that downloads one APK per start request. Each request with non-empty "url"
 * and "filename" extras gets a DownloadTask writing to the files dir as filename.apk, a fresh
 * notification id and a TaskListener. Tasks run on the AsyncTask thread pool. The task set changes
 * only on the main thread, and the service stops itself once a finished task leaves the set empty.
 */
package com.eltatro.diandeows.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltatro.diandeows.download2.DownloadTaskListener;
import com.eltatro.diandeows.download2.DownloadTask;
import com.eltatro.diandeows.util.LogUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * <pre>
 * 下载服务：extras "url"、"filename"。每个请求用 3 个线程的 DownloadTask 把 url 下载到
 * 应用文件目录下的 filename.apk（每个任务一个通知id），出错时提示用户，所有任务结束后停止服务。
 */
public class DownloadService extends Service {

	private static final String TAG = "DownloadService";
	private static final int THREAD_COUNT = 3;
	/**
	 * Incremented on each request, so concurrent tasks get distinct notification ids. Because the
	 * field is static, numbering continues across service instances in the same process.
	 */
	private static int nextNotificationId = 0x0d0000;

	private final Set<DownloadTask> tasks = new HashSet<DownloadTask>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent != null ? intent.getStringExtra("url") : null;
		String filename = intent != null ? intent.getStringExtra("filename") : null;
		// A request with missing extras stops the service only when nothing is downloading, so
		// running tasks are not cut off.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filename)) {
			if (tasks.isEmpty()) {
				stopSelf();
			}
			return START_NOT_STICKY;
		}
		// The external app files dir can be null when storage is unavailable, in which case the
		// internal files dir is used.
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getFilesDir();
		}
		// getName keeps only the last path part of filename, so a value like "a/b" is saved as
		// b.apk inside dir.
		String path = new File(dir, new File(filename).getName() + ".apk").getPath();
		LogUtils.log(TAG, url + " -> " + path);
		DownloadTask task = new DownloadTask(this, path, THREAD_COUNT, nextNotificationId++, new TaskListener());
		tasks.add(task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		return START_NOT_STICKY;
	}

	/** 任务的错误提示给用户；任务结束（可能在后台线程，可能多次）时移出，全部结束后停止服务 */
	private class TaskListener implements DownloadTaskListener {

		public void onError(String message) {
			Toast.makeText(DownloadService.this, message, Toast.LENGTH_LONG).show();
		}

		public void onFinished(final DownloadTask task) {
			handler.post(new Runnable() {
				public void run() {
					// remove returns false when the same task finishes a second time, so stopSelf
					// is not called again for it.
					if (tasks.remove(task) && tasks.isEmpty()) {
						stopSelf();
					}
				}
			});
		}
	}
}
