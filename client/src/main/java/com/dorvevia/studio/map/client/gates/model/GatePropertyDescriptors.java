/*
 * Adds the two gate properties to the shared descriptors: the target element id, labelled with the
 * localized element string, and the open flag.
 */
package com.dorvevia.studio.map.client.gates.model;

import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.map.client.gates.messages.GateMessages;

public final class GatePropertyDescriptors extends PropertyDescriptors {

    /**
     * Long.MIN_VALUE is the default target id.
     */
    public static final PropertyDescriptor<Long> TARGET_ID =
            new PropertyDescriptor<>("targetId", GateMessages.labelElement, Long.class, Long.MIN_VALUE, false);
    public static final PropertyDescriptor<Boolean> OPEN =
            new PropertyDescriptor<>("open", "open", Boolean.class, Boolean.FALSE, true);

}
