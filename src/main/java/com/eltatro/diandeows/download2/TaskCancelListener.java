/*
 * Lets a download worker cancel its owning DownloadTask, with interruption allowed.
 */
package com.eltatro.diandeows.download2;

/**
 * 取消Task监听器
 */
class TaskCancelListener implements CancelListener {
	final DownloadTask task;

	TaskCancelListener(DownloadTask task) {
		this.task = task;
	}

	public void onCancel(String message) {
		task.cancel(true);
	}
}
