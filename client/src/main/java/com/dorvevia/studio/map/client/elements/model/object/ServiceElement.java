package com.dorvevia.studio.map.client.elements.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.abs.AResourceElement;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;

import java.util.Collection;

/**
 * 
 * This object represents a resource of the service.
 * 
 */
public final class ServiceElement extends AResourceElement {
	/**
	 * Constructor.
	 * 
	 * @param id
	 *            the service ID. Cannot be <code>null</code>.
	 * @param props
	 *            the collection of properties. Cannot be <code>null</code>.
	 * @param repository
	 *            the repository that manage the map of this service. Cannot be <code>null</code>.
	 */
	protected ServiceElement(final Long id, final Collection<PropertyValue> props, final IRepository repository) {
		super(ElementTypes.ELEMENT_SERVICE, id, props, repository);
	}

	@Override
	public Collection<PropertyValue> getDefaultPropertyValues() {
		final Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
		defaultValues.add(new PropertyValue(PropertyDescriptors.SHAPE, "triangle"));
		defaultValues.add(new PropertyValue(ElementPropertyDescriptors.USE_BACKROUND_STATUS_COLOR, Boolean.FALSE));
		return defaultValues;
	}

	/**
	 * Gets the value of this element's label. The label is displayed on the map.
	 * 
	 * @return the element label. Can be empty or <code>null</code>.
	 */
	@Override
	public String getLabel() {
		Boolean useResourceName = getProperty(ElementPropertyDescriptors.USE_RESOURCE_NAME);
		if (useResourceName.booleanValue()) {
			Boolean displayParentResourceName = getProperty(ElementPropertyDescriptors.DISPLAY_PARENT_RESOURCE_NAME);
			if (displayParentResourceName.booleanValue()) {
				return getProperty(ResourcePropertyDescriptors.PARENT_RESOURCE_NAME) + " - " + getProperty(ResourcePropertyDescriptors.RESOURCE_NAME);
			}
			return getProperty(ResourcePropertyDescriptors.RESOURCE_NAME);

		}

		return super.getLabel();
	}
}
