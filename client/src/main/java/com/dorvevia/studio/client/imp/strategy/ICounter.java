package com.dorvevia.studio.client.imp.strategy;

/**
 * Used to count children elements
 * 
 *
 */
public interface ICounter {

	/**
	 * Register the listener 
	 * @param listener the listener to register
	 */
	public void registerListener(CounterListener listener);
}
