/*
 * Adds one constant, POPUP, to the inherited StudioTypes: a TypeDescriptor that popup model
 * objects can use.
 */
package com.dorvevia.studio.client.popup.model;

import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;

public class PopUpTypes extends StudioTypes {
	
	//Custom type for popups
	public static final TypeDescriptor POPUP = new TypeDescriptor(7050, "popup", "Popup", null, null, true);
}
