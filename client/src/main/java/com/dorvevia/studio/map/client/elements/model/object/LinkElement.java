package com.dorvevia.studio.map.client.elements.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.abs.AResourceElement;

import java.util.Collection;

/**
 * This class represents a link between elements.
 * 
 * 
 */
public class LinkElement extends AResourceElement {
	/**
	 * Constructor.
	 * 
	 * @param id
	 *            the link ID. Cannot be <code>null</code>.
	 * @param props
	 *            the collection of properties. Cannot be <code>null</code>.
	 * @param repository
	 *            the repository that manage this relation. Cannot be <code>null</code>.
	 */
	protected LinkElement(final Long id, final Collection<PropertyValue> props, final IRepository repository) {
		super(ElementTypes.ELEMENT_LINK, id, props, repository);
	}

	@Override
	public Collection<PropertyValue> getDefaultPropertyValues() {
		Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
		defaultValues.add(new PropertyValue(PropertyDescriptors.LAYER, "Connection Layer"));
		defaultValues.add(new PropertyValue(ElementPropertyDescriptors.USE_RESOURCE_NAME, Boolean.FALSE));
		defaultValues.add(new PropertyValue(PropertyDescriptors.COLOR, null));
		return defaultValues;
	}
}
