/*
 * Checked exception signalling that a Gate deletion was refused, carrying only a message.
 */
package com.dorvevia.studio.map.server.business.service.exception;

/**
 * This exception indicates that a Gate cannot be deleted.
 */
public class CannotDeleteGateException extends Exception {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -5329980125094641768L;

	/**
	 * Public constructor based on message.
	 * 
	 * @param message
	 */
	public CannotDeleteGateException(String message) {
		// No cause can be attached, so any underlying error must be described in the message.
		super(message);
	}

}
