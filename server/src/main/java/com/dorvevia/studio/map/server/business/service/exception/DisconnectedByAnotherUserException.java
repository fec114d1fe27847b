/*
 * Checked exception raised when a client's connection is taken over by another user.
 */
package com.dorvevia.studio.map.server.business.service.exception;

/**
 * Thrown when client is disconnected by another user
 */
public class DisconnectedByAnotherUserException extends Exception {
	/**
	 * Serial number
	 */
	private static final long serialVersionUID = -8600723511811402693L;

	/**
	 * Empty constructor
	 */
	public DisconnectedByAnotherUserException() {
		// The message is fixed, so every instance reads the same.
		super("Disconnected by another user");
	}
}
