/*
 * Downloads one file over HTTP with several worker threads as an AsyncTask, shows progress in an
 * ongoing notification, and opens the package installer when the download is done. onPreExecute
 * fetches the notification manager. doInBackground then reads the content length, pre-sizes the
 * local file, splits it into equal byte ranges for FileDownloadThread workers, and polls them once
 * a second to redraw the notification. The listener receives onFinished when the work ends and
 * onError when the result is false. A worker can cancel the whole task through TaskCancelListener.
 */
package com.eltatro.diandeows.download2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.eltatro.diandeows.download.FileDownloadThread;
import com.eltatro.diandeows.download.HttpConnector;
import com.eltatro.diandeows.util.ResourceUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载异步任务类
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean> {
	// 下载器
	private HttpConnector downloader = null;
	// 通知管理器
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews remoteViews;
	private Context context;
	// 下载到本地的文件
	private RandomAccessFile outputFile;

	// 文件大小
	private int totalLength = 0;
	// 完成情况
	private int downloadedBytes = 0;
	// 数量
	private int threadCount = 3;
	/**
	 * Bytes per worker: the content length divided by threadCount, rounded up, and set in
	 * downloadFile.
	 */
	private int blockSize;
	// 是否完成
	private boolean finished;
	private int retryCount;
	// 文件路径
	private String filePath;

	/**
	 * The same id is passed to notify and cancel, so the progress notification is replaced in
	 * place and removed by that id.
	 */
	private int notificationId;
	private DownloadTaskListener listener;

	public DownloadTask(Context context, String filePath, int threadCount,
			int notificationId, DownloadTaskListener listener) {
		this.filePath = filePath;
		this.context = context;
		this.threadCount = threadCount;
		this.notificationId = notificationId;
		this.listener = listener;
		downloader = new HttpConnector();
	}

	private void cancelNotification(int notificationId) {
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
		}
	}

	/**
	 * Builds the ongoing, non-clearable notification at 0% and posts it. It needs
	 * notificationManager from onPreExecute, and it must run before updateProgress, which reuses
	 * notification and remoteViews.
	 */
	private void showNotification() {
		notification = new Notification();
		notification.icon = ResourceUtils.getResourceId(context, "drawable",
				"ows_icon");
		notification.tickerText = context.getResources().getString(
				ResourceUtils.getResourceId(context, "string",
						"ows_notification_tickertext"));
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;
		// 下载视图
		remoteViews = new RemoteViews(
				context.getPackageName(),
				ResourceUtils.getResourceId(context, "layout",
						"ows_notification_downloadview"));
		remoteViews.setImageViewResource(
				ResourceUtils.getResourceId(context, "id", "ows_image_notification"),
				ResourceUtils.getResourceId(context, "drawable", "ows_icon"));
		remoteViews.setProgressBar(
				ResourceUtils.getResourceId(context, "id", "ows_pb_notification"), 100,
				0, false);
		remoteViews
				.setTextViewText(
						ResourceUtils.getResourceId(context, "id", "ows_tv_notification"),
						context.getResources().getString(
								ResourceUtils.getResourceId(context, "string",
										"ows_notification_download_text"))
								+ 0 + "%");

		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.contentView = remoteViews;
		notification.contentIntent = contentIntent;
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * 始终返回false
	 */
	private boolean isReady() {
		return false;
	}

	/**
	 * 安装应用
	 */
	private void installApk() {
		try {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// Opens the downloaded file with the package-archive MIME type so the system installer
			// handles it; FLAG_ACTIVITY_NEW_TASK is needed when starting from a non-activity
			// context.
			intent.setDataAndType(Uri.fromFile(new File(filePath)),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 文件下载
	protected Boolean downloadFile(String... params) {
		FileDownloadThread[] threads = new FileDownloadThread[threadCount];
		HttpURLConnection connection = null;
		try {
			// A null connection ends with false, which handleResult reports as a missing file; the
			// finally block still runs.
			connection = downloader.openConnection(params[0]);
			if (connection == null) {
				return false;
			}
			connection.connect();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				totalLength = connection.getContentLength();
				// Only the length is needed here; the workers receive the URL itself.
				connection.disconnect();
				// Ceiling division: a 10-byte file with 3 threads gives 10 % 3 = 1, so blockSize
				// is 4 and the ranges are 0-3, 4-7 and 8-11, the last reaching past the final byte
				// 9.
				blockSize = (totalLength % threadCount) == 0 ? totalLength / threadCount
						: totalLength / threadCount + 1;
				File file = new File(filePath);
				outputFile = new RandomAccessFile(file, "rwd");
				// The file is created at full length up front so each worker can write its own
				// range at its offset.
				outputFile.setLength(totalLength);
				outputFile.close();
				finished = false;
				for (int i = 0; i < threadCount; i++) {
					// 创建下载线程类
					FileDownloadThread fileDownloadThread = new FileDownloadThread(
							new URL(params[0]), file, i * blockSize,
							(i + 1) * blockSize - 1, new TaskCancelListener(this));
					fileDownloadThread.setName("Thread" + i);
					fileDownloadThread.start();
					threads[i] = fileDownloadThread;
				}
				showNotification();
				// Each pass sums every worker's byte count and stays in the loop while any worker
				// is unfinished, then sleeps one second.
				while (!finished) {
					downloadedBytes = 0;
					finished = true;
					for (int i = 0; i < threads.length; i++) {
						downloadedBytes += threads[i].getDownloadedBytes();
						if (!threads[i].isFinished()) {
							finished = false;
						}
					}
					// The percent is truncated to an int: 1500 of 4096 bytes gives 36.6, shown as
					// 36.
					updateProgress(new Integer[] { Double.valueOf(
							downloadedBytes * 1.0 / totalLength * 100).intValue() });
					Thread.sleep(1000);
				}
				return true;
			} else {
				connection.disconnect();
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the listener hears onFinished here and again in finally. cancel(true)
			// then makes AsyncTask call onCancelled, which reports once more, instead of
			// onPostExecute.
			listener.onFinished(this);
			cancel(true);
			return false;
		} finally {
			// 断开网络连接
			if (connection != null) {
				connection.disconnect();
			}
			// 取消通知
			cancelNotification(notificationId);
			// Reached on every return, so the listener hears onFinished after success and failure
			// alike.
			listener.onFinished(this);
		}
	}

	public String getFilePath() {
		return filePath;
	}

	// 根据结果相应设置
	protected void handleResult(Boolean result) {
		// 根据结果相应设置
		if (result != null) {
			// true opens the installer and false reports the file-not-found string through
			// onError; null does nothing beyond the super call.
			if (result)
				installApk();
			else
				listener.onError(context.getResources().getString(
						ResourceUtils.getResourceId(context, "string",
								"ows_net_file_not_find")));
		}
		super.onPostExecute(result);
	}

	/**
	 * Every task has the same hash, so in hash collections equality rests on equals alone, which
	 * compares file paths.
	 */
	@Override
	public int hashCode() {
		return 30;
	}

	// 更新通知栏中的下载进度
	protected void updateProgress(Integer... values) {
		// Called directly from the polling loop in downloadFile as well as from onProgressUpdate;
		// exactly 100 shows the done text instead of a percentage.
		notification.contentView = remoteViews;
		remoteViews.setProgressBar(
				ResourceUtils.getResourceId(context, "id", "ows_pb_notification"), 100,
				values[0], false);
		String strNotify;
		if (values[0] == 100) {
			strNotify = context.getResources().getString(
					ResourceUtils.getResourceId(context, "string",
							"ows_notification_download_done"));
		} else {
			strNotify = context.getResources().getString(
					ResourceUtils.getResourceId(context, "string",
							"ows_notification_progress_text"))
					+ values[0] + "%";
		}
		remoteViews.setTextViewText(
				ResourceUtils.getResourceId(context, "id", "ows_tv_notification"), strNotify);

		notificationManager.notify(notificationId, notification);
		super.onProgressUpdate(values);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return downloadFile(params);
	}

	/**
	 * Two tasks are equal when their file paths match, so one path marks one download.
	 */
	public boolean equals(Object o) {
		if ((o instanceof DownloadTask)) {
			DownloadTask task = (DownloadTask) o;
			return task.getFilePath().equals(filePath);
		}
		return false;
	}

	/**
	 * 取消任务时调用此方法
	 */
	protected void onCancelled() {
		// Reached after cancel(true), either from TaskCancelListener or from the failure path in
		// downloadFile; it clears the notification and tells the listener.
		cancelNotification(notificationId);
		listener.onFinished(this);
		super.onCancelled();
	}

	// 在结束doInBackground方法后执行
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	// 在doInBackground方法执行前执行
	protected void onPreExecute() {
		// isReady returns false, so the notification manager is always fetched before
		// doInBackground needs it.
		if (isReady()) {
			return;
		}
		// 获取通知管理器
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		super.onPreExecute();
	}

	// 执行publishProgress()时调用
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}
}
