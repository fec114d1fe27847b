/*
 * Holds the localized label strings for BAM resources; Eclipse NLS fills these static fields when
 * the class is loaded.
 */
package com.dorvevia.studio.map.client.resources.bam.messages;

import com.dorvevia.studio.map.client.resources.messages.ResourceMessages;

import org.eclipse.osgi.util.NLS;

public class BAMResourceMessages extends ResourceMessages {
	public static String labelBAs;
	public static String labelKPIs;
	public static String labelBA;
	public static String labelKPIBa;
	public static String labelKPIBool;
	public static String labelKPIService;
	public static String labelKPIMeta;
	
	static {
		// The bundle name is this package's name followed by ".messages", so the properties file
		// must sit in this package; NLS sets each public static String field from the key of the
		// same name.
		NLS.initializeMessages(new StringBuilder(BAMResourceMessages.class.getPackage().getName()).append(".messages").toString(),
			BAMResourceMessages.class);
	}
}
