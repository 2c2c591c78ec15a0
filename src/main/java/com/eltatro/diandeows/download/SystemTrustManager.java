/*
 * X509 trust manager that passes server checks to the first X509 trust manager from the default
 * TrustManagerFactory, looked up once at construction. If none is found, every server chain is
 * rejected with a CertificateException and no accepted issuers are listed.
 */
package com.eltatro.diandeows.download;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Server chains are checked by the system trust manager. Client chains are not
 * checked.
 */
class SystemTrustManager implements X509TrustManager {
    final HttpConnector downloader;
    private final X509TrustManager systemTrustManager;

    SystemTrustManager(HttpConnector downloader) {
        this.downloader = downloader;
        this.systemTrustManager = findSystemTrustManager();
    }

	// Trust manager backed by the system's trusted certificates
	private static X509TrustManager findSystemTrustManager() {
		// A security exception while building the factory is printed, and the method then returns
		// null.
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {

	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (systemTrustManager == null) {
			throw new CertificateException("No system trust manager available");
		}
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Returns an empty array rather than null when no system trust manager was found.
		return systemTrustManager != null ? systemTrustManager.getAcceptedIssuers() : new X509Certificate[0];
	}
}
