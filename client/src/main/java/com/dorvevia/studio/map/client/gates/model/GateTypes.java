/*
 * Declares the gate type descriptor, with its localized label and a small icon loaded from this
 * plug-in's img folder.
 */
package com.dorvevia.studio.map.client.gates.model;

import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.map.client.gates.messages.GateMessages;

public class GateTypes extends StudioTypes {

    private static final String DEFAULT_IMAGE_SMALL =
            "platform:/plugin/com.dorvevia.studio.map.client.gates/img/gate-16.png";

    public static final TypeDescriptor GATE = new TypeDescriptor(40, "gate",
            GateMessages.labelGate, DEFAULT_IMAGE_SMALL, null, false);


}
