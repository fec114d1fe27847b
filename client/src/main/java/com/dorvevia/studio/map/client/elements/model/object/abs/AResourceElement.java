/*
 * Base class for elements that stand for a resource. It adds an 84 by 84 minimum size to the
 * AElement defaults. It can also show the resource's name as the label instead of the element's
 * own label.
 */
package com.dorvevia.studio.map.client.elements.model.object.abs;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;

import java.util.Collection;

public abstract class AResourceElement extends AElement {
    protected AResourceElement(TypeDescriptor type, Long id, Collection<PropertyValue> properties, IRepository repository) {
        super(type, id, properties, repository);
    }

    @Override
    public Collection<PropertyValue> getDefaultPropertyValues() {
        Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
        defaultValues.add(new PropertyValue(PropertyDescriptors.MIN_DIMENSION, Pos.create(84., 84.)));
        return defaultValues;
    }

    @Override
    public String getLabel() {
        // When USE_RESOURCE_NAME is true, the label follows RESOURCE_NAME, and editing the
        // element's own label has no visible effect. Otherwise the label comes from the inherited
        // ANode behaviour.
        if( getProperty(ElementPropertyDescriptors.USE_RESOURCE_NAME))
            return getProperty(ResourcePropertyDescriptors.RESOURCE_NAME);
        return super.getLabel();
    }
}
