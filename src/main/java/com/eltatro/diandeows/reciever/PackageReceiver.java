/*
 * Reports an app-install conversion for ads whose package was registered with track. The map from
 * package name to ad is static, so the singleton from getInstance and the instance the system
 * creates for each broadcast share it. Every access locks the map. On PACKAGE_ADDED the ad is
 * removed before the GET to BASE_URL + CALLBACK_PATH, so each track call yields at most one
 * report, and the answer is only logged.
 */
package com.eltatro.diandeows.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltatro.diandeows.ApiConstants;
import com.eltatro.diandeows.ConversionResults;
import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.http.HttpGetThread;
import com.eltatro.diandeows.http.KeyValue;
import com.eltatro.diandeows.http.ParamList;
import com.eltatro.diandeows.http.ResultListener;
import com.eltatro.diandeows.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 安装跟踪：清单中为 PACKAGE_ADDED 声明的接收器。被跟踪广告的应用装好后，
 * 在 CALLBACK_PATH 上报转化（cid、sourcekey、rid、pkg），每个广告报一次。
 * 系统为广播新建的实例与 getInstance() 共用同一份跟踪表（静态）。
 */
public class PackageReceiver extends BroadcastReceiver {

	private static final String TAG = "PackageReceiver";
	private static PackageReceiver instance;
	// 包名 -> 广告
	private static final Map<String, AdBean> tracked = new HashMap<String, AdBean>();

	public static synchronized PackageReceiver getInstance() {
		if (instance == null) {
			instance = new PackageReceiver();
		}
		return instance;
	}

	/** 跟踪广告，直到它的包被安装 */
	public void track(AdBean bean) {
		// Ads with no package name are ignored, since they could never match an install broadcast.
		// Tracking the same package again replaces the earlier ad.
		if (bean != null && bean.getPkgName() != null && bean.getPkgName().length() > 0) {
			synchronized (tracked) {
				tracked.put(bean.getPkgName(), bean);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions, and intents without a data URI, are ignored.
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
			return;
		}
		// The data URI has the form package:name, so the scheme-specific part is the bare package
		// name.
		String pkgName = intent.getData().getSchemeSpecificPart();
		AdBean bean;
		synchronized (tracked) {
			bean = tracked.remove(pkgName);
		}
		if (bean == null) {
			return;
		}
		ParamList params = new ParamList();
		add(params, "cid", bean.getCid());
		add(params, "sourcekey", bean.getSourceKey());
		add(params, "rid", bean.getRid());
		add(params, "pkg", pkgName);
		new HttpGetThread(context).startRequest(params,
				ApiConstants.BASE_URL + ApiConstants.CALLBACK_PATH, new ResultListener() {
					public void onSuccess(String response) {
						// The conversion counts as done when the JSON code equals
						// CONVERSION_OK_CODE. An unparsable answer gives "" from codeOf and is
						// logged as a failure.
						boolean ok = ConversionResults.CONVERSION_OK_CODE.equals(codeOf(response));
						LogUtils.log(TAG, (ok ? ConversionResults.CONVERSION_OK_MESSAGE
								: ConversionResults.CONVERSION_FAILED_MESSAGE) + ": " + response);
					}

					public void onFailure(String message) {
						LogUtils.log(TAG, ConversionResults.CONVERSION_FAILED_MESSAGE + ": " + message);
					}
				});
	}

	private static String codeOf(String response) {
		try {
			return new JSONObject(response).optString("code");
		} catch (JSONException e) {
			return "";
		}
	}

	@SuppressWarnings("unchecked")
	private static void add(ParamList params, String name, String value) {
		// Null values become "" so each parameter still appears in the request.
		params.getItems().add(new KeyValue(name, value == null ? "" : value, null));
	}
}
