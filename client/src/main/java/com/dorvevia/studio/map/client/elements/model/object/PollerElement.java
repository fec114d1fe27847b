package com.dorvevia.studio.map.client.elements.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.abs.AResourceElement;

import java.util.Collection;

/**
 * This class represents a resource of the poller.
 * 
 * 
 */
public final class PollerElement extends AResourceElement {
	/**
	 * Constructor.
	 * 
	 * @param id
	 *            the poller ID. Cannot be <code>null</code>.
	 * @param props
	 *            the collection of properties. Cannot be <code>null</code>.
	 * @param repository
	 *            the repository that manage the map of this poller. Cannot be <code>null</code>.
	 */
	protected PollerElement(Long id, Collection<PropertyValue> props, IRepository repository) {
		super(ElementTypes.ELEMENT_POLLER, id, props, repository);
	}
}
