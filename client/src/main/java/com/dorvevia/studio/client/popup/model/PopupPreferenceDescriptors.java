/*
 * Declares the Boolean popup preferences as shared constants, each built from a string key, a
 * PopupMessages text and a Boolean value. Reading the PopupMessages fields here loads that class
 * first, so its static initializer fills the texts before they are passed in.
 */
package com.dorvevia.studio.client.popup.model;

import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.popup.messages.PopupMessages;

/**
 * Property descriptors for popup preferences.
 */
public class PopupPreferenceDescriptors {

	/**
	 * Disable Popups
	 */
	public static final PropertyDescriptor<Boolean> DISABLE_POPUPS = new PropertyDescriptor<Boolean>("disablePopup", PopupMessages.disable_popup, Boolean.class, Boolean.FALSE, false);

	/**
	 * Passes Boolean.TRUE where DISABLE_POPUPS passes Boolean.FALSE.
	 */
	public static final PropertyDescriptor<Boolean> SHOW_ERROR_POPUP = new PropertyDescriptor<Boolean>("showErrorPopup", PopupMessages.display_error_popup, Boolean.class, Boolean.TRUE, false);

	public static final PropertyDescriptor<Boolean> SHOW_INFO_POPUP = new PropertyDescriptor<Boolean>("showInformationPopup", PopupMessages.display_info_popup, Boolean.class, Boolean.TRUE, false);

	/**
	 * The private constructor means the class is never instantiated and is used only through its
	 * constants.
	 */
	private PopupPreferenceDescriptors() {}
}
