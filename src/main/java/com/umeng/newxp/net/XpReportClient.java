/*
 * Sends each report on a new background thread and reads the JSON reply. When a listener is given,
 * the outcome is posted back through the context's main looper.
 */
package com.umeng.newxp.net;

import android.content.Context;
import android.os.Handler;

import com.umeng.common.Log;
import com.umeng.common.net.ReportRequest;
import com.umeng.common.net.ReportResponse;
import com.umeng.common.net.ResUtil;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.common.ExchangeStrings;

import org.json.JSONObject;

/**
 * Sends reports off the main thread. The server answers {"status": 1} when it took the report.
 */
public class XpReportClient {
	private final Context mContext;

	/** Told on the main thread how the report went. */
	public interface ReportListener {
		void onEnd(ReportResponse.STATUS status);
	}

	public XpReportClient(Context context) {
		mContext = context;
	}

	/** listener may be null. */
	public void sendAsync(final ReportRequest request, final ReportListener listener) {
		// The handler is tied to the main looper rather than the caller's thread, so callbacks
		// land on the main thread whichever thread calls sendAsync.
		final Handler main = new Handler(mContext.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				// FAIL is the default: a network error, unreadable JSON, or any status other than
				// 1 leaves it unchanged.
				ReportResponse.STATUS status = ReportResponse.STATUS.FAIL;
				String url = request.toUrl();
				try {
					JSONObject json = new JSONObject(new String(ResUtil.httpGet(url), "UTF-8"));
					if (json.optInt(ExchangeStrings.JSON_KEY_STATUS) == 1) {
						status = ReportResponse.STATUS.SUCCESS;
					}
				} catch (Exception e) {
					Log.e(ExchangeConstants.LOG_TAG, "report " + url + " failed: " + e);
				}
				// Without a listener nothing is posted; errors are then only logged.
				if (listener != null) {
					final ReportResponse.STATUS s = status;
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onEnd(s);
						}
					});
				}
			}
		}.start();
	}
}
