package com.eltatro.diandeows.download2;

/**
 * 下载监听接口
 */
public interface DownloadTaskListener {
	/**
	 * 下载错误
	 * 
	 * @param message
	 */
	void onError(String message);

	/**
	 * 下载任务结束时回调
	 * 
	 * @param task
	 */
	void onFinished(DownloadTask task);

}
