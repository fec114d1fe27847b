/*
 * Holds localized template label strings, filled at class load by Eclipse NLS from this package's
 * messages bundle.
 */
package com.dorvevia.studio.map.client.elements.templates.messages;

import com.dorvevia.studio.map.client.elements.messages.ElementMessages;

import org.eclipse.osgi.util.NLS;

public class TemplateMessages extends ElementMessages {

	static {
        // NLS sets each public static String field from the bundle key matching its name.
        NLS.initializeMessages(TemplateMessages.class.getPackage().getName() + ".messages", TemplateMessages.class);
    }
	
	public static String labelTemplate;
	public static String labelLinkTemplate;
	public static String templateValue;
	
}
