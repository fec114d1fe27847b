/*
 * Base class for map resource nodes. It hands type, id, property values and owning repository
 * straight to ANode, fills in default images from the node type, and takes the label from the
 * resource name property. Because the image method is final, the subclasses shown here all share
 * that default.
 */
package com.dorvevia.studio.map.client.resources.model.object.abs;

import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;

import java.util.Collection;

/**
 * Abstract resource implementation.
 */
abstract public class AResource extends ANode {
	/**
	 * Constructor.
	 *
	 * @param type
	 *            the node type
	 * @param id
	 *            the node id
	 * @param values
	 *            the property values
	 * @param repository
	 *            the parent repository
	 */
	protected AResource(final TypeDescriptor type, final Long id, final Collection<PropertyValue> values,
			final IRepository repository) {
		super(type, id, values, repository);
	}

	@Override
	final public Collection<PropertyValue> getDefaultPropertyValues() {
		// Declared final so no resource can drop the two images. The parent's collection is
		// extended in place, so it must accept additions.
		final Collection<PropertyValue> values = super.getDefaultPropertyValues();
		// Both images come from the type descriptor, so every resource of one type shows the same
		// pictures.
		values.add(new PropertyValue(PropertyDescriptors.DEFAULT_IMAGE, getType().getLargeImage()));
		values.add(new PropertyValue(PropertyDescriptors.IMAGE_SMALL, getType().getSmallImage()));
		return values;
	}

	@Override
	public String getLabel() {
		// The label comes from the resource name property, not from the id or the type.
		return getProperty(ResourcePropertyDescriptors.RESOURCE_NAME);
	}

}
