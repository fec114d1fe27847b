package com.dorvevia.studio.map.client.elements.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.abs.AResourceElement;

import java.util.Collection;

/**
 * This class represents a resource of the host group.
 * 
 * 
 */
public final class HostGroupElement extends AResourceElement {

	/**
	 * Constructor.
	 * 
	 * @param id
	 *            the host group ID. Cannot be <code>null</code>.
	 * @param props
	 *            the collection of properties. Cannot be <code>null</code>.
	 * @param repository
	 *            the repository that manage the map of this host group. Cannot be <code>null</code>.
	 */
	protected HostGroupElement(final Long id, final Collection<PropertyValue> props, final IRepository repository) {
		super(ElementTypes.ELEMENT_HOST_GROUP, id, props, repository);
	}

	@Override
	public Collection<PropertyValue> getDefaultPropertyValues() {
		Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
		defaultValues.add(new PropertyValue(PropertyDescriptors.SHAPE, "ellipse"));
		return defaultValues;
	}
}
