/*
 * Downloads the page at the given URL on a background thread. Back on the main thread, it loads
 * the text into the view's FullScreenDialog and then reports an ad event with the bean's cid,
 * sourceKey and rid. FullScreenAdView.show() starts it, using the stored HTML string as the URL.
 */
package com.eltatro.diandeows.adviews;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class HtmlFetchTask extends AsyncTask<String, String, String> {
	final FullScreenAdView fullScreenView;

	HtmlFetchTask(FullScreenAdView fullScreenAdView) {
		this.fullScreenView = fullScreenAdView;
	}

	@Override
	protected String doInBackground(String... urls) {
		HttpURLConnection conn = null;
		InputStreamReader inputStream = null;
		BufferedReader reader = null;
		String strLine = "";
		StringBuffer stringBuffer = new StringBuffer();
		String content = "";
		try {
			conn = (HttpURLConnection) new URL(urls[0])
					.openConnection();
			int responseCode = conn.getResponseCode();
			conn.connect();
			// Only an HTTP 200 response is read; any other code, or an exception, leaves content
			// as the empty string.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inputStream = new InputStreamReader(conn.getInputStream());
				reader = new BufferedReader(inputStream);
				while (true) {
					strLine = reader.readLine();
					if (strLine == null) {
						break;
					}
					// readLine strips line endings, so a newline is appended after each line,
					// including the last one.
					stringBuffer.append(strLine).append('\n');
				}
				content = stringBuffer.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (reader != null) {
					inputStream.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		return content;
	}

	@Override
	protected void onPostExecute(String content) {
		// An empty result skips both loading and reporting, so a failed download sends no event;
		// when the bean is missing, empty strings stand in for the three ids.
		if (content != null && !"".equals(content)) {
			if (this.fullScreenView.adRenderer != null) {
				this.fullScreenView.adRenderer.loadData(content);
				this.fullScreenView.requestService.reportAdEvent(
						this.fullScreenView.adBean != null ? this.fullScreenView.adBean
								.getCid() : "",
						this.fullScreenView.adBean != null ? this.fullScreenView.adBean
								.getSourceKey() : "",
						this.fullScreenView.adBean != null ? this.fullScreenView.adBean
								.getRid() : "", new ReportListener(this));
			}
		}
	}
}
