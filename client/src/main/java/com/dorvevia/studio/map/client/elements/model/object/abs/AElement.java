/*
 * Base class for map elements. It fixes the element type at construction and extends the node
 * defaults with a white colour. It also adds small and default images taken from the element's
 * type descriptor.
 */
package com.dorvevia.studio.map.client.elements.model.object.abs;

import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;

public abstract class AElement extends ANode {
    protected AElement(TypeDescriptor type, Long id, Collection<PropertyValue> properties, IRepository repository) {
        super(type, id, properties, repository);
    }



    @Override
    public Collection<PropertyValue> getDefaultPropertyValues() {
        Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
        defaultValues.add(new PropertyValue(PropertyDescriptors.COLOR, StudioColor.WHITE));
        // Both images come from getType(), so each subclass gets its own icons just by passing a
        // different ElementTypes constant. ShapeElement overrides reading IMAGE_SMALL, so this
        // default is not returned for shapes.
        defaultValues.add(new PropertyValue(PropertyDescriptors.IMAGE_SMALL, getType().getSmallImage()));
        defaultValues.add(new PropertyValue(PropertyDescriptors.DEFAULT_IMAGE, getType().getLargeImage()));
        return defaultValues;
    }
}
