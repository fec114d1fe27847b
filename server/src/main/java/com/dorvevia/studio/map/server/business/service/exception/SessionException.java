/*
 * Checked exception for session errors, carrying a message.
 */
package com.dorvevia.studio.map.server.business.service.exception;

public class SessionException extends Exception {

	/**
	 * Serial Version UId
	 */
	private static final long serialVersionUID = 3408631970590083920L;

	/**
	 * Default constructor
	 * 
	 * @param message
	 */
	public SessionException(String message) {
		// No cause is chained; put the details in the message.
		super(message);
	}

}
