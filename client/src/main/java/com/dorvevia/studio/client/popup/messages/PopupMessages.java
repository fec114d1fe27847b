/*
 * Supplies the localized popup text strings as static fields, filled once when the class loads.
 */
package com.dorvevia.studio.client.popup.messages;

import com.dorvevia.studio.client.model.messages.ModelMessages;

import org.eclipse.osgi.util.NLS;

public class PopupMessages extends ModelMessages {

	static {
		// NLS fills each public static String from the package's messages bundle by matching key
		// to field name.
		NLS.initializeMessages(PopupMessages.class.getPackage().getName() + ".messages", //$NON-NLS-1$
				PopupMessages.class);
	}
	
	public static String disable_popup;
	public static String display_info_popup;
	public static String display_error_popup;
}
