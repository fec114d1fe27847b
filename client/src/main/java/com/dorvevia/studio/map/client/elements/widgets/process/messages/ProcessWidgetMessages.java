/*
 * Holds the process widget's localized text, which Eclipse NLS fills into static fields from a
 * properties bundle.
 */
package com.dorvevia.studio.map.client.elements.widgets.process.messages;

import com.dorvevia.studio.map.client.elements.messages.ElementMessages;

import org.eclipse.osgi.util.NLS;

public class ProcessWidgetMessages extends ElementMessages {

	public static String widgetProcess;
	
	static {
        // The bundle is "<this package>.messages"; each key sets the public static field of the
        // same name, such as widgetProcess.
        NLS.initializeMessages(ProcessWidgetMessages.class.getPackage().getName() + ".messages", ProcessWidgetMessages.class);
    }
	
}
