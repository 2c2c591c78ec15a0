package com.umeng.newxp.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.common.Log;
import com.umeng.common.net.ReportRequest;
import com.umeng.common.net.ResUtil;
import com.umeng.newxp.PreloadData;
import com.umeng.newxp.Promoter;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.common.ExchangeStrings;
import com.umeng.newxp.common.XpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The promoters of one slot: GET BASE_URL + "xp/promoters" with slot_id, app_key, sid and, when
 * paginating, page_index; the answer is {"status", "sid", "promoters": [...]}.
 */
public class ExchangeDataService {
	public InternalListeners.InitializeListener initializeListener;
	public PreloadData preloadData;
	/** 0: request sent, 1: answer received, 2: views building, 3: views shown (ms). */
	public long[] timeLine = new long[4];
	public String slot_id;
	/** Session given by the server; sent back with each request and report. */
	public String sessionId;
	public int page_index;
	public boolean pagination;
	public String appkey;

	public ExchangeDataService(String slot_id) {
		this.slot_id = slot_id;
	}

	/** From the request to the latest step recorded (view shown, else answer received); 0 before a request. */
	public long getTimeConsuming() {
		if (timeLine[0] <= 0) {
			return 0;
		}
		// Example: request at 1000, answer at 1300, shown at 1800 gives 800. Before the answer
		// both values are 0, and the outer max turns the negative result into 0.
		return Math.max(0, Math.max(timeLine[1], timeLine[3]) - timeLine[0]);
	}

	/** Fetches the promoters off the main thread; listener.dataReceived runs on the main thread. */
	public void requestDataAsyn(Context context, final XpListenersCenter.ExchangeDataRequestListener listener) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put(ExchangeStrings.JSON_KEY_SLOT_ID, slot_id);
		params.put(ExchangeStrings.JSON_KEY_APP_KEY, XpUtils.getAppkey(context, this));
		// sessionId is null on the first request; ReportRequest leaves null values out of the
		// query.
		params.put(ExchangeStrings.JSON_KEY_SID, sessionId);
		if (pagination) {
			// page_index is sent only while pagination is on.
			params.put("page_index", String.valueOf(page_index));
		}
		// BASE_URL must end in "/" for this path to be right.
		final String url = new ReportRequest(ExchangeConstants.BASE_URL + "xp/promoters", params).toUrl();
		final Handler main = new Handler(Looper.getMainLooper());
		// Stamped on the calling thread before the fetch starts; timeLine[1] and getTimeConsuming
		// measure from it.
		timeLine[0] = System.currentTimeMillis();
		new Thread() {
			@Override
			public void run() {
				int status = 0;
				List<Promoter> data = null;
				try {
					JSONObject json = new JSONObject(new String(ResUtil.httpGet(url), "UTF-8"));
					status = json.optInt(ExchangeStrings.JSON_KEY_STATUS);
					// Status 0, or a missing status, means failure: no promoters are parsed and
					// data stays null. Any other status counts as success.
					if (status != 0) {
						String sid = json.optString(ExchangeStrings.JSON_KEY_SID);
						// An empty or missing sid keeps the current session.
						if (!TextUtils.isEmpty(sid)) {
							sessionId = sid;
						}
						data = new ArrayList<Promoter>();
						JSONArray array = json.optJSONArray(ExchangeStrings.JSON_KEY_PROMOTERS);
						// A missing promoters array gives an empty list, not null, so a success
						// with no promoters differs from a failure.
						for (int i = 0; array != null && i < array.length(); i++) {
							data.add(new Promoter(array.getJSONObject(i)));
						}
					}
				} catch (Exception e) {
					// Any error, including one bad entry in the array, discards the whole answer.
					// sessionId may already have been updated by then.
					status = 0;
					data = null;
					Log.e(ExchangeConstants.LOG_TAG, "request " + url + " failed: " + e);
				}
				// Also stamped on failure, so getTimeConsuming covers failed requests as well.
				timeLine[1] = System.currentTimeMillis();
				final int s = status;
				final List<Promoter> d = data;
				main.post(new Runnable() {
					@Override
					public void run() {
						// listener must not be null; it is called on the main thread with status 0
						// and null data on failure.
						listener.dataReceived(s, d);
					}
				});
			}
		}.start();
	}
}
