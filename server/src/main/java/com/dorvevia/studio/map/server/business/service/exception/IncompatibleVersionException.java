/*
 * Checked exception whose message reports a mismatch between client and server versions.
 */
package com.dorvevia.studio.map.server.business.service.exception;

/**
 * Thrown when clients are not compliant with the server version
 */
public class IncompatibleVersionException extends Exception {

	/**
	 * Serial version ID
	 */
	private static final long serialVersionUID = 7931729539936966112L;

	/**
	 * Exception constructor.
	 * 
	 * @param serverVersion
	 * @param clientVersion
	 */
	public IncompatibleVersionException(String serverVersion,
			String clientVersion) {
		// The client part is appended only for a non-null, non-empty clientVersion: server A with
		// client B gives "...Server: A | Client: B", while a null or empty client ends the message
		// at "Server: A".
		super("Client version incompatible with server. Server: " + serverVersion
				+ ((clientVersion != null) && !clientVersion.isEmpty()
						? " | Client: " + clientVersion
						: ""));
	}

}
