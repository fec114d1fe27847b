package com.dorvevia.studio.map.client.resources.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.object.abs.AResource;
import com.dorvevia.studio.map.client.resources.model.repository.HostGroupRepository;

import java.util.Collection;

/**
 * Host group resource implementation.
 */
public final class HostGroupResource extends AResource {
	/**
	 * Constructor
	 *
	 * @param id
	 *            the id
	 * @param values
	 *            the values collection
	 * @param repository
	 *            the host group repository
	 */
	public HostGroupResource(final long id, final Collection<PropertyValue> values,
			final HostGroupRepository repository) {
		super(ResourceTypes.RESOURCE_HOST_GROUP, Long.valueOf(id), values, repository);
	}

}
