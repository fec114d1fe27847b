/*
 * TLS set-up for the HttpURLConnection calls to the monitoring web application (login, external
 * commands, media). The classes making those calls run configureSSL from their static
 * initialisers; it installs the JVM's default TLS context, built from the javax.net.ssl.* key and
 * trust stores, as the default for every HTTPS connection. Certificates and host names are checked
 * as usual.
 */
package com.dorvevia.studio.map.server.ssl;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SSLConfiguration {

	private static final Logger LOGGER = LoggerFactory.getLogger(SSLConfiguration.class);

	public static void configureSSL() {
		try {
			HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
		} catch (final NoSuchAlgorithmException e) {
			// The JVM's own default context stays in place.
			LOGGER.error("Cannot configure TLS for the HTTPS calls", e);
		}
	}

	private SSLConfiguration() {
	}
}
