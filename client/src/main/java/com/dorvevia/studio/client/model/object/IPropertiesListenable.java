package com.dorvevia.studio.client.model.object;

/**
 * Can register a listener to listen properties changes.
 */
public interface IPropertiesListenable {

	/**
	 * Registers a new listener.
	 * 
	 * @param objectListener
	 *            the listener.
	 */
	void registerPropertiesListener(IPropertiesListener objectListener);

	/**
	 * Unregisters an existing listener.
	 * 
	 * @param objectListener
	 *            the listener.
	 */
	void unregisterPropertiesListener(IPropertiesListener objectListener);
}
