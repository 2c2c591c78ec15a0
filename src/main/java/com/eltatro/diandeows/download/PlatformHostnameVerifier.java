package com.eltatro.diandeows.download;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Defers to the platform default verifier. A null default rejects every
 * host.
 */
class PlatformHostnameVerifier implements HostnameVerifier {
	final HttpConnector downloader;
	// Platform verifier captured before this one may be installed as default
	private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * The default verifier is read when each instance is created, so a later change of the default
     * does not affect an existing instance.
     */
    PlatformHostnameVerifier(HttpConnector downloader) {
        this.downloader = downloader;
    }

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return defaultVerifier != null && defaultVerifier.verify(hostname, session);
	}
}
