/*
 * Checked exception for a refused or failed authentication, carrying a message and optionally the
 * underlying cause.
 */
package com.dorvevia.studio.map.server.business.service.exception;

public class AuthenticationException extends Exception {

	/**
	 * Serial Version UId
	 */
	private static final long serialVersionUID = -2735271608349618316L;

	public AuthenticationException(String message) {
		super(message);
	}

	public AuthenticationException(String message, Throwable cause) {
		super(message, cause);
	}

}
