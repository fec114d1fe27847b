package com.dorvevia.studio.client.events.popup;

/**
 * Interface for {@link Runnable} which comes with a title label
 * 
 */
public interface IPopUpRunnable extends Runnable {

	/**
	 * Gets the label
	 * 
	 * @return the label
	 */
	public String getLabel();

}
