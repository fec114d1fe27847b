/*
 * Defines the URL map element, which uses the common AElement defaults plus a solid one-pixel
 * line, a 100 by 100 default size and a smaller minimum size.
 */
package com.dorvevia.studio.map.client.elements.model.object;

import com.dorvevia.studio.client.model.Line;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.abs.AElement;

import java.util.Collection;

public class URLElement extends AElement {

    protected URLElement(Long id, Collection<PropertyValue> properties, IRepository repository) {
        super(ElementTypes.ELEMENT_URL, id, properties, repository);
    }

    @Override
    public Collection<PropertyValue> getDefaultPropertyValues() {
        Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
        defaultValues.add(new PropertyValue(PropertyDescriptors.THICKNESS, 1));
        defaultValues.add(new PropertyValue(PropertyDescriptors.LINE, Line.SOLID));
        defaultValues.add(new PropertyValue(PropertyDescriptors.DEFAULT_DIMENSION, Pos.create(100., 100.)));
        // The minimum is 84 wide by 25 high. That is shorter than the 84 by 84 minimum that
        // AResourceElement gives resource elements, so a URL box can shrink to a single text row.
        defaultValues.add(new PropertyValue(PropertyDescriptors.MIN_DIMENSION, Pos.create(84.,25.)));
        return defaultValues;
    }
}
