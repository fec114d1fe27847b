package com.dorvevia.studio.client.model.ui.messages;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the model UI plug-in; the NLS classes of the other plug-ins extend it.
 */
public class ModelUiMessages extends NLS {

	// Actions.
	public static String keywordSelectAll;
	public static String open;
	public static String hide;
	public static String show;
	public static String lock;
	public static String unlock;
	public static String order;
	public static String bringToFront;
	public static String sendToBack;
	public static String bringForward;
	public static String sendBackward;
	public static String alignVertical;
	public static String alignHorizontal;
	public static String distribute;
	public static String horizontally;
	public static String vertically;
	public static String grid;

	// Property labels.
	public static String labelX;
	public static String labelY;
	public static String labelWidth;
	public static String labelHeight;

	// Information and confirmation messages.
	public static String infoEditImage;
	public static String infoRatio;
	public static String confirmDel;
	public static String on;

	static {
		NLS.initializeMessages(ModelUiMessages.class.getPackage().getName() + ".messages", ModelUiMessages.class); //$NON-NLS-1$
	}

	protected ModelUiMessages() {
	}
}
