/*
 * Small replacement, for this project, of the Zest layouts library, which no Maven registry serves.
 * It holds only the types and members that the client (com.dorvevia.studio.client.zest) uses.
 */
package org.eclipse.zest.layouts;

/**
 * Thrown when a layout is asked for something it cannot do.
 */
public class InvalidLayoutConfiguration extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidLayoutConfiguration(String message) {
		super(message);
	}
}
