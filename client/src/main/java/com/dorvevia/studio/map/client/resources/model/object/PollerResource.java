package com.dorvevia.studio.map.client.resources.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.object.abs.AResource;
import com.dorvevia.studio.map.client.resources.model.repository.PollerRepository;

import java.util.Collection;

/**
 * Poller resource implementation.
 */
public final class PollerResource extends AResource {
	/**
	 * Constructor.
	 *
	 * @param id
	 *            the poller resource id
	 * @param values
	 *            the collection of properties values
	 * @param repository
	 *            the poller repository
	 */
	public PollerResource(final long id, final Collection<PropertyValue> values, final PollerRepository repository) {
		super(ResourceTypes.RESOURCE_POLLER, Long.valueOf(id), values, repository);
	}

}
