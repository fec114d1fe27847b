/*
 * TLS set-up for the HttpURLConnection calls to the monitoring web application (login, external
 * commands, media). The classes making those calls run configureSSL from their static
 * initialisers; the first call installs a TLS context built with the JVM's key and trust stores
 * (the javax.net.ssl.* system properties as they are at that moment) as the default for every
 * HTTPS connection, later calls do nothing. Certificates and host names are checked as usual.
 */
package com.dorvevia.studio.map.server.ssl;

import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SSLConfiguration {

	private static final Logger LOGGER = LoggerFactory.getLogger(SSLConfiguration.class);

	private static boolean configured;

	public static synchronized void configureSSL() {
		if (configured) {
			return;
		}
		try {
			final SSLContext context = SSLContext.getInstance("TLS");
			// Null managers select the JVM defaults, i.e. the configured key and trust stores.
			context.init(null, null, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			configured = true;
		} catch (final GeneralSecurityException e) {
			// The JVM's own default context stays in place.
			LOGGER.error("Cannot configure TLS for the HTTPS calls", e);
		}
	}

	private SSLConfiguration() {
	}
}
