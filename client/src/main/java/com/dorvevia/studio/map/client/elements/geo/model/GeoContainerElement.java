/*
 * A container element that carries geographic defaults. It always registers with the
 * ELEMENT_CONTAINER type and extends the inherited default properties with the geo flag, a zoom, a
 * LatLng position, its images and a minimum size, so a new geo container starts out geo-enabled.
 */
package com.dorvevia.studio.map.client.elements.geo.model;

import com.dorvevia.studio.client.model.LatLng;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.abs.AElement;

import java.util.Collection;

public final class GeoContainerElement extends AElement {

	private static final String DEFAULT_IMAGE = "platform:/plugin/com.dorvevia.studio.map.client.elements.geo/img/elements/earth-32.png"; //$NON-NLS-1$
	private static final String DEFAULT_IMAGE_SMALL = "platform:/plugin/com.dorvevia.studio.map.client.elements.geo/img/elements/earth-16.png"; //$NON-NLS-1$

	/**
	 * Protected, so instances are made through GeoElementNodeFactory, which picks this class only
	 * when the properties mark the container as geo.
	 */
	protected GeoContainerElement(Long id, Collection<PropertyValue> properties, IRepository repository) {
		super(ElementTypes.ELEMENT_CONTAINER, id, properties, repository);
	}

	@Override
	public Collection<PropertyValue> getDefaultPropertyValues() {
		// The superclass collection is extended in place and returned, so every inherited default
		// is kept.
		Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();

		// Add geo props
		defaultValues.add(new PropertyValue(GeoPropertyDescriptors.IS_GEO, true));
		// Starts at zoom 4.0, centered on a fixed LatLng.
		defaultValues.add(new PropertyValue(PropertyDescriptors.ZOOM, 4.0));
		defaultValues.add(new PropertyValue(ElementPropertyDescriptors.LATLNG, LatLng.create(43.2964, 5.37)));
		defaultValues.add(new PropertyValue(PropertyDescriptors.DEFAULT_IMAGE, DEFAULT_IMAGE));
		defaultValues.add(new PropertyValue(PropertyDescriptors.IMAGE_SMALL, DEFAULT_IMAGE_SMALL));
		// Minimum size is 84 by 84.
		defaultValues.add(new PropertyValue(PropertyDescriptors.MIN_DIMENSION, Pos.create(84.0, 84.0)));

		return defaultValues;
	}

}
