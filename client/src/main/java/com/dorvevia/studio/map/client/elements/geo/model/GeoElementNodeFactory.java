/*
 * Builds container nodes, choosing the geo or the plain container class from the supplied
 * properties. The constructor registers GeoContainerElement for ELEMENT_CONTAINER, while create
 * tests the IS_GEO flag on every call and falls back to ContainerElement.
 */
package com.dorvevia.studio.map.client.elements.geo.model;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactory;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.ContainerElement;

import java.util.Collection;

public class GeoElementNodeFactory extends NodeFactory {

	/**
	 * Returns true only when an IS_GEO entry, matched by descriptor identity, holds Boolean.TRUE;
	 * a null collection, a missing entry or a false value all give false.
	 */
	private static boolean isGeo(Collection<PropertyValue> properties) {

		if (properties != null)
			for (PropertyValue property : properties) {
				if (property.getProperty() == GeoPropertyDescriptors.IS_GEO)
					if (Boolean.TRUE.equals(property.getValue()))
						return true;
			}

		return false;
	}

	public GeoElementNodeFactory() {
		registerType(ElementTypes.ELEMENT_CONTAINER, GeoContainerElement::new);
	}

	@Override
	public INode create(TypeDescriptor type, Long id, Collection<PropertyValue> properties, IRepository repository) {
		if (type == ElementTypes.ELEMENT_CONTAINER)
			return isGeo(properties) ? new GeoContainerElement(id, properties, repository)
					: new ContainerElement(id, properties, repository);
		// Any type other than ELEMENT_CONTAINER yields null.
		return null;
	}

}
