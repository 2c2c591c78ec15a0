package com.umeng.common.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A report to the server: a GET to url with the params as its query (null values are left out).
 */
public class ReportRequest {
	private final String mUrl;
	private final Map<String, String> mParams;

	public ReportRequest(String url, Map<String, String> params) {
		mUrl = url;
		// Copied, so later changes to the caller's map do not show; the query keeps the map's
		// iteration order at copy time.
		mParams = new LinkedHashMap<String, String>(params);
	}

	/** The url with the encoded query. */
	public String toUrl() {
		StringBuilder sb = new StringBuilder(mUrl);
		// A url that already has a query gets '&'. Example: "a?x=1" with {y: "2 3"} gives
		// "a?x=1&y=2+3".
		char sep = mUrl.indexOf('?') < 0 ? '?' : '&';
		try {
			for (Map.Entry<String, String> e : mParams.entrySet()) {
				if (e.getValue() != null) {
					sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
					sep = '&';
				}
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported in Java, so this is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
