/*
 * Holds the localized geo UI strings; the static block has NLS fill each public static String
 * field from the "messages" bundle in this class's package, matching keys to field names.
 */
package com.dorvevia.studio.map.client.elements.geo.messages;

import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import org.eclipse.osgi.util.NLS;

public class GeoMessages extends ModelUiMessages {

	public static String mapboxConfiguration;
	public static String currentLatLng;
	public static String geographic;
	public static String latLng;
	public static String latLngs;
	public static String mapboxTileError;

	public static String savePosition;
	public static String loadPosition;

	static {
		NLS.initializeMessages(GeoMessages.class.getPackage().getName() + ".messages", GeoMessages.class); //$NON-NLS-1$
	}

}
