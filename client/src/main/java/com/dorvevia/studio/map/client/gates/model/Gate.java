/*
 * Node for a gate, built with the gate type, that must carry a target id. Its default properties
 * add the type's small image. Its label gets a bullet suffix while the open property is true.
 */
package com.dorvevia.studio.map.client.gates.model;

import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;

import org.eclipse.core.runtime.Assert;

public final class Gate extends ANode {

    protected Gate(final Long id, final Collection<PropertyValue> properties, final IRepository repository) {

        super(GateTypes.GATE, id, properties, repository);
        // Construction fails right away if the target id property is null.
        Assert.isNotNull(getProperty(GatePropertyDescriptors.TARGET_ID), "target id must not be null");
    }

    @Override
    public final Collection<PropertyValue> getDefaultPropertyValues() {

        final Collection<PropertyValue> values = super.getDefaultPropertyValues();
        values.add(new PropertyValue(PropertyDescriptors.IMAGE_SMALL, getType().getSmallImage()));
        return values;
    }

    @Override
    public String getLabel() {

        // For a base label "North", a closed gate shows "North" and an open gate shows "North •".
        return super.getLabel() + (getProperty(GatePropertyDescriptors.OPEN) ? " •" : "");
    }
}
