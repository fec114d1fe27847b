/*
 * Checked exception carrying a message about a failed application of ACL rules.
 */
package com.dorvevia.studio.map.server.business.service.exception;

/**
 * This exception is raised for errors relating to the application of ACL rules.
 */
public class ACLException extends Exception {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -5019658054478510511L;

	/**
	 * Public constructor
	 * 
	 * @param message
	 */
	public ACLException(String message) {
		// Only the message is kept; no cause is chained.
		super(message);
	}

}
