/*
 * Holds localized strings that NLS loads from a properties bundle in this package into the public
 * static String fields.
 */
package com.dorvevia.studio.client.model.messages;

import org.eclipse.osgi.util.NLS;

public class ModelMessages extends NLS {

	protected static final String SUFFIX = ".messages"; //$NON-NLS-1$

	// Default property labels.
	public static String propertyLabel;
	public static String propertyDescription;
	public static String propertyColor;
	public static String propertyFont;
	public static String propertyFontColor;
	public static String propertyBorderColor;
	
	// Error messages.
	public static String alreadyExists;
	public static String destinationFolderIsSubFolder;

	static {
		// The bundle name is the package name plus SUFFIX, here
		// com.dorvevia.studio.client.model.messages.messages.
		NLS.initializeMessages(ModelMessages.class.getPackage().getName()
				+ SUFFIX, ModelMessages.class);
	}

	protected ModelMessages() {
	}

}
