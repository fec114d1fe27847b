/*
 * Declares one property descriptor, "popupExceptionColor", for the color of exception pop-ups,
 * typed as StudioColor with red as its default value.
 */
package com.dorvevia.studio.client.exceptions;

import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;

public class ExceptionPropertyDescriptors extends PropertyDescriptors {

    /**
     * Studio exception color for popup
     */
    public static final PropertyDescriptor<StudioColor> POPUP_EXCEPTION_COLOR = new PropertyDescriptor<>(
            "popupExceptionColor",
            "Popup exception color", StudioColor.class, StudioColor.RED, false);
}
