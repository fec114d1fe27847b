/*
 * Classifies how a client version relates to a server version by comparing major and then minor
 * numbers. The micro part is ignored, so 3.1.5 against 3.1.9 gives SAME_VERSION, while 4.0 against
 * 3.9 gives CLIENT_MORE_RECENT.
 */
package com.dorvevia.studio.client.authentication.model.service.ws;

import org.osgi.framework.Version;

public enum ClientServerCompatibility {

	CLIENT_MORE_RECENT, SERVER_MORE_RECENT, SAME_VERSION;

	/**
	 * Compute the client/server compatibility mode
	 *
	 * @param clientVersion
	 * @param serverVersion
	 */
	public static ClientServerCompatibility compute(Version clientVersion, Version serverVersion) {
		if (clientVersion.getMajor() > serverVersion.getMajor()) {
			return CLIENT_MORE_RECENT;
		}
		if (clientVersion.getMajor() < serverVersion.getMajor()) {
			return SERVER_MORE_RECENT;
		}
		if (clientVersion.getMinor() > serverVersion.getMinor()) {
			return CLIENT_MORE_RECENT;
		}
		if (clientVersion.getMinor() < serverVersion.getMinor()) {
			return SERVER_MORE_RECENT;
		}

		return SAME_VERSION;
	}
}
