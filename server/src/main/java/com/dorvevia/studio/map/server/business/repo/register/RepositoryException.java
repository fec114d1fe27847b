/*
 * Unchecked wrapper used by the repository methods, so their throws clauses never force callers to
 * catch it.
 */
package com.dorvevia.studio.map.server.business.repo.register;

public class RepositoryException extends RuntimeException {

	private static final long serialVersionUID = 1567086955563502955L;

	public RepositoryException(Exception cause) {
		super(cause);
	}

	public RepositoryException(String message) {
		super(message);
	}
}
