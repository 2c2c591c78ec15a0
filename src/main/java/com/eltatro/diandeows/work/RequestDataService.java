/*
 * A client for the ad server, bound to one context, ad type and ad slot ID. Each request method
 * starts from baseParams (adid, adtype, pkg) and adds cid, sourcekey and rid through adParams, or
 * size and device data. It then sends a GET through send and HttpGetThread. Answers are parsed as
 * JSON and their "code" is mapped to callback methods. A missing code or unparsable body becomes
 * ErrorConstants.DATA_ERROR_CODE via codeOf, so callers see onError with that code rather than an
 * exception. buildClickUrl turns the same ad parameters into a URL without sending anything.
 */
package com.eltatro.diandeows.work;

import android.content.Context;

import com.eltatro.diandeows.AckCodes;
import com.eltatro.diandeows.AdType;
import com.eltatro.diandeows.ApiCodes;
import com.eltatro.diandeows.ApiConstants;
import com.eltatro.diandeows.DeviceInfo;
import com.eltatro.diandeows.ErrorConstants;
import com.eltatro.diandeows.ResultCode;
import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.callback.ActionCallback;
import com.eltatro.diandeows.callback.AdLoadCallback;
import com.eltatro.diandeows.callback.AdResultCallback;
import com.eltatro.diandeows.http.HttpGetThread;
import com.eltatro.diandeows.http.KeyValue;
import com.eltatro.diandeows.http.ParamList;
import com.eltatro.diandeows.http.ResultListener;
import com.eltatro.diandeows.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 广告服务接口：每个方法请求 ApiConstants.BASE_URL 下的一个路径，答复为带"code"的 JSON。
 * 每个请求都带 adid（广告位ID）、adtype（AdType 值）和 pkg（宿主包名）。
 * 须在有 Looper 的线程（主线程）调用，结果在主线程回调。
 */
public class RequestDataService {

	private static final String TAG = "RequestDataService";

	private final Context context;
	private final AdType adType;
	private final String adId;

	public RequestDataService(Context context, AdType adType, String adId) {
		this.context = context;
		this.adType = adType;
		this.adId = adId;
	}

	/** 广告位状态（STATE_PATH）：103 开启，102 关闭，其它代码、失败或无法解析的答复走 onError */
	public void requestConfig(final AdResultCallback callback) {
		send(ApiConstants.STATE_PATH, baseParams(), new ResultListener() {
			public void onSuccess(String response) {
				String code = readCode(response);
				// Each branch passes the code on, so onError receives a server code or
				// DATA_ERROR_CODE here, and the transport message in onFailure.
				if (ApiCodes.WALL_NORMAL_CODE.equals(code)) {
					callback.onResult(true, code);
				} else if (ApiCodes.WALL_CLOSED_CODE.equals(code)) {
					callback.onResult(false, code);
				} else {
					callback.onError(code);
				}
			}

			public void onFailure(String message) {
				callback.onError(message);
			}
		});
	}

	/**
	 * 请求广告（REQUEST_PATH），带广告尺寸 aw/ah 和设备参数 dinfo/pinfo：
	 * 105 返回广告，104 没有广告（null），其它走 onError
	 */
	public void reportDeviceInfo(int[] size, final AdLoadCallback callback) {
		List<KeyValue> params = baseParams();
		// size must hold at least two entries, width first, then height. A shorter array throws
		// ArrayIndexOutOfBoundsException before any request is sent.
		add(params, "aw", String.valueOf(size[0]));
		add(params, "ah", String.valueOf(size[1]));
		add(params, "dinfo", DeviceInfo.getDeviceParams(context));
		add(params, "pinfo", DeviceInfo.getPhoneParams(context));
		send(ApiConstants.REQUEST_PATH, params, new ResultListener() {
			public void onSuccess(String response) {
				JSONObject json = parse(response);
				// codeOf accepts a null json, so a body that is not JSON gives DATA_ERROR_CODE
				// instead of throwing.
				String code = codeOf(json);
				if (ResultCode.MATCH_OK_CODE.equals(code)) {
					// a null html5Str is no page: optString would give the text "null"
					callback.onAdLoaded(new AdBean(json.isNull("html5Str") ? "" : json.optString("html5Str"), json.optString("ah"),
							json.optString("aw"), json.optString("cid"), json.optString("sourcekey"),
							json.optString("rid"), json.optString("pkgName")));
				} else if (ResultCode.NO_MATCH_CODE.equals(code)) {
					callback.onAdLoaded(null);
				} else {
					callback.onError(code);
				}
			}

			public void onFailure(String message) {
				callback.onError(message);
			}
		});
	}

	/** 报告已收到广告（RECEIVED_PATH），答复原样交给 listener */
	public void reportSession(AdBean bean, ResultListener listener) {
		// The listener gets the raw answer with no code check.
		send(ApiConstants.RECEIVED_PATH, adParams(bean.getCid(), bean.getSourceKey(), bean.getRid()), listener);
	}

	/** 报告广告展现（IMPRESSION_PATH）：111 为 onDone，其它为 onError(代码或原因) */
	public void reportAdEvent(String cid, String sourceKey, String rid, final ActionCallback callback) {
		send(ApiConstants.IMPRESSION_PATH, adParams(cid, sourceKey, rid), new ResultListener() {
			public void onSuccess(String response) {
				String code = readCode(response);
				if (AckCodes.SHOW_OK_CODE.equals(code)) {
					callback.onDone();
				} else {
					callback.onError(code);
				}
			}

			public void onFailure(String message) {
				callback.onError(message);
			}
		});
	}

	/** 广告点击地址：BASE_URL + CLICK_PATH + "?" + 参数 */
	public String buildClickUrl(AdBean bean) {
		List<KeyValue> params = adParams(bean.getCid(), bean.getSourceKey(), bean.getRid());
		// Example: cid "a b" is written as cid=a+b, since URLEncoder encodes a space as "+". Names
		// are not encoded, and the parameters come in baseParams order followed by cid, sourcekey
		// and rid.
		StringBuilder url = new StringBuilder(ApiConstants.BASE_URL + ApiConstants.CLICK_PATH + "?");
		try {
			for (int i = 0; i < params.size(); i++) {
				url.append(i > 0 ? "&" : "").append(params.get(i).getName()).append('=')
						.append(URLEncoder.encode(params.get(i).getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		return url.toString();
	}

	/**
	 * A new list is built on each call, so one request's added parameters never leak into another.
	 */
	private List<KeyValue> baseParams() {
		List<KeyValue> params = new ArrayList<KeyValue>();
		add(params, "adid", adId);
		add(params, "adtype", String.valueOf(adType.getValue()));
		add(params, "pkg", DeviceInfo.packageName);
		return params;
	}

	private List<KeyValue> adParams(String cid, String sourceKey, String rid) {
		List<KeyValue> params = baseParams();
		add(params, "cid", cid);
		add(params, "sourcekey", sourceKey);
		add(params, "rid", rid);
		return params;
	}

	private static void add(List<KeyValue> params, String name, String value) {
		// Null values are sent as "", which keeps every name in the query. The third KeyValue
		// argument is null for every parameter built here.
		params.add(new KeyValue(name, value == null ? "" : value, null));
	}

	private void send(String path, List<KeyValue> params, ResultListener listener) {
		String url = ApiConstants.BASE_URL + path;
		LogUtils.log(TAG, url);
		// LogUtils prints the URL only in debug mode.
		new HttpGetThread(context).startRequest(new ParamList(params), url, listener);
	}

	private static String readCode(String response) {
		return codeOf(parse(response));
	}

	/** 答复中的 code；无法解析或没有 code 时为 ErrorConstants.DATA_ERROR_CODE */
	private static String codeOf(JSONObject json) {
		String code = json != null ? json.optString("code") : "";
		// optString returns "" for a missing key, so a missing code, a parse failure and a server
		// code of "" all end up as DATA_ERROR_CODE.
		return code.length() > 0 ? code : ErrorConstants.DATA_ERROR_CODE;
	}

	private static JSONObject parse(String response) {
		try {
			return new JSONObject(response);
		} catch (JSONException e) {
			LogUtils.log(TAG, ErrorConstants.DATA_ERROR_MESSAGE + ": " + response);
			// Returning null tells codeOf that parsing failed.
			return null;
		}
	}
}
