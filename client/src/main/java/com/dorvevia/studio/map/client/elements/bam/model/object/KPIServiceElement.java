/*
 * An element for a KPI backed by a service, typed ELEMENT_KPI_SERVICE, which is also the child
 * type of business activity elements. By default it has a triangle shape with background status
 * colouring off. When the element is set to use resource names, its label carries both the parent
 * resource name and its own name.
 */
package com.dorvevia.studio.map.client.elements.bam.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.bam.model.BAMElementTypes;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.object.abs.AResourceElement;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;

import java.util.Collection;

public final class KPIServiceElement extends AResourceElement {

    protected KPIServiceElement(Long id, Collection<PropertyValue> properties,
            IRepository repository) {
        super(BAMElementTypes.ELEMENT_KPI_SERVICE, id, properties, repository);
    }

    /**
     * @see com.dorvevia.studio.map.client.elements.model.object.abs.AResourceElement#getDefaultPropertyValues()
     */
    @Override
    public Collection<PropertyValue> getDefaultPropertyValues() {
        Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
        defaultValues.add(new PropertyValue(PropertyDescriptors.SHAPE, "triangle"));
        defaultValues
                .add(new PropertyValue(ElementPropertyDescriptors.USE_BACKROUND_STATUS_COLOR, false));
        return defaultValues;
    }

    /**
     * @see com.dorvevia.studio.map.client.elements.model.object.abs.AResourceElement#getLabel()
     */
    @Override
    public String getLabel() {
        // When USE_RESOURCE_NAME is set, the label joins the parent and resource names with " - ".
        // For example, parent "web01" and name "cpu" give "web01 - cpu". A null parent name comes
        // out as the text "null" instead of failing. Otherwise the inherited label is used.
        if (getProperty(ElementPropertyDescriptors.USE_RESOURCE_NAME)) {
            return new StringBuilder(String.valueOf((String) getProperty(ResourcePropertyDescriptors.PARENT_RESOURCE_NAME)))
                    .append(" - ")
                    .append(getProperty(ResourcePropertyDescriptors.RESOURCE_NAME)).toString();
        }
        return super.getLabel();

    }
}
