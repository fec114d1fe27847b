/*
 * Holds localized message strings for this package, which NLS fills from the package's messages
 * bundle when the class loads.
 */
package com.dorvevia.studio.client.imp.messages;

import com.dorvevia.studio.client.model.messages.ModelMessages;

import org.eclipse.osgi.util.NLS;

public class IMPMessages extends ModelMessages {

	static {
		// NLS sets each public static String field to the bundle value whose key matches the field
		// name.
		NLS.initializeMessages(IMPMessages.class.getPackage().getName() + ".messages", IMPMessages.class); //$NON-NLS-1$
	}

	public static String IMPGateLimitationTooltip;

	public static String IMPElementLimitationTooltip;

	public static String IMPInformationMessage;
}
