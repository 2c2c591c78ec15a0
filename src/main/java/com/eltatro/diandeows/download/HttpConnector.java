/*
 * Opens a URL connection with 10-second connect and read timeouts. For https it first installs a
 * TLS socket factory built around this package's SystemTrustManager and a
 * PlatformHostnameVerifier, both given this connector. A plain http connection gets only the
 * timeouts.
 */
package com.eltatro.diandeows.download;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * 打开下载用的 HTTP 连接；https 连接使用本包的证书与主机名校验器
 */
public class HttpConnector {

	private static final int TIMEOUT_MILLIS = 10000;

	public HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		if (con instanceof HttpsURLConnection) {
			try {
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, new TrustManager[] { new SystemTrustManager(this) }, null);
				((HttpsURLConnection) con).setSSLSocketFactory(sslContext.getSocketFactory());
			} catch (GeneralSecurityException e) {
				// The security error is wrapped so callers deal with a single IOException type,
				// keeping only its message.
				throw new IOException("TLS setup failed: " + e.getMessage());
			}
			((HttpsURLConnection) con).setHostnameVerifier(new PlatformHostnameVerifier(this));
		}
		con.setConnectTimeout(TIMEOUT_MILLIS);
		con.setReadTimeout(TIMEOUT_MILLIS);
		return con;
	}
}
