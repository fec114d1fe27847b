/*
 * Binds the four public static label strings to localized values from the "messages" bundle in
 * this package. NLS loads the bundle when the class initializes and matches each field name to a
 * bundle key.
 */
package com.dorvevia.studio.client.media.messages;

import com.dorvevia.studio.client.model.messages.ModelMessages;

import org.eclipse.osgi.util.NLS;

/**
 * Media messages
 * 
 */
public class MediaMessages extends ModelMessages {
	static {
		NLS.initializeMessages(MediaMessages.class.getPackage().getName() + ".messages", //$NON-NLS-1$
				MediaMessages.class);
	}

	/**
	 * Group label
	 */
	public static String labelGroup;
	/**
	 * Image label
	 */
	public static String labelImage;
	/**
	 * Sound label
	 */
	public static String labelSound;
	/**
	 * Medias label
	 */
	public static String labelMedias;

}
