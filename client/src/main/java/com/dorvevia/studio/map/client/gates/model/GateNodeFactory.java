/*
 * Registers Gate's constructor as the builder for the gate type.
 */
package com.dorvevia.studio.map.client.gates.model;

import com.dorvevia.studio.client.model.node.NodeFactory;

public class GateNodeFactory extends NodeFactory {

    public GateNodeFactory() {
        registerType(GateTypes.GATE, Gate::new);
    }

}
