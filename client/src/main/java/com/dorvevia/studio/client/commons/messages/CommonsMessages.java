/*
 * Holds the client's shared translated strings in public static fields that NLS fills once, when
 * the class is first loaded, from the messages properties bundle of this package. Each field takes
 * the value of the key with exactly its name, and callers read the fields directly without
 * creating an instance.
 */
package com.dorvevia.studio.client.commons.messages;

import org.eclipse.osgi.util.NLS;

/**
 * Common words and property labels of the client; the NLS classes of some plug-ins extend it.
 */
public class CommonsMessages extends NLS {

	/**
	 * Bundle keys must match these field names letter for letter, spelling included, or the field
	 * gets no translation.
	 */
	public static String alignmentH;
	public static String alignmentV;
	public static String bottom;
	public static String center;
	public static String defaultStyle;
	public static String dimenesion;
	public static String dimenesionCurrent;
	public static String dimenesionDefault;
	public static String dimenesionMin;
	public static String displayImage;
	public static String displayLabel;
	public static String geometricStyle;
	public static String iconStyle;
	public static String image;
	public static String imageDefault;
	public static String imageSmall;
	public static String keywordAdd;
	public static String keywordCancel;
	public static String keywordClose;
	public static String keywordConfirm;
	public static String keywordCopy;
	public static String keywordCut;
	public static String keywordDefault;
	public static String keywordDel;
	public static String keywordDelay;
	public static String keywordEdit;
	public static String keywordError;
	public static String keywordInfo;
	public static String keywordNo;
	public static String keywordOk;
	public static String keywordPaste;
	public static String keywordQuestion;
	public static String keywordQuit;
	public static String keywordRepository;
	public static String keywordStart;
	public static String keywordStop;
	public static String keywordTest;
	public static String keywordYes;
	public static String layer;
	public static String left;
	public static String line;
	public static String middle;
	public static String opacity;
	public static String opaque;
	public static String position;
	public static String positionCurrent;
	public static String positionDefault;
	public static String right;
	public static String shape;
	public static String style;
	public static String thickness;
	public static String top;
	public static String weatherStyle;
	public static String zoom;
	public static String zoomCurrent;

	static {
		// Runs at class initialization, before any field can be read, with the bundle base name
		// being this package name plus ".messages". A field whose key is missing from the bundle
		// gets NLS's missing-message text rather than null.
		NLS.initializeMessages(CommonsMessages.class.getPackage().getName() + ".messages", CommonsMessages.class); //$NON-NLS-1$
	}

	protected CommonsMessages() {
	}
}
