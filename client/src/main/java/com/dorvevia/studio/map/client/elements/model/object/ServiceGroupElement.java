/*
 * Defines the service-group map element: a resource element whose defaults add an ellipse shape on
 * top of everything AResourceElement and AElement already supply.
 */
package com.dorvevia.studio.map.client.elements.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.abs.AResourceElement;

import java.util.Collection;

public final class ServiceGroupElement extends AResourceElement {


    protected ServiceGroupElement(Long id, Collection<PropertyValue> properties, IRepository repository) {
        super(ElementTypes.ELEMENT_SERVICE_GROUP, id, properties, repository);
    }

    @Override
    public Collection<PropertyValue> getDefaultPropertyValues() {
        Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
        // The literal matches ShapeElement.ELLIPSE. The other defaults come from the superclass
        // calls, and this entry is added after them.
        defaultValues.add(new PropertyValue(PropertyDescriptors.SHAPE, "ellipse"));

        return defaultValues;
    }
}
