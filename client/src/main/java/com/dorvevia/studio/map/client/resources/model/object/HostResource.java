package com.dorvevia.studio.map.client.resources.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.object.abs.AResource;
import com.dorvevia.studio.map.client.resources.model.repository.HostRepository;

import java.util.Collection;

/**
 * Host resource implementation.
 */
public final class HostResource extends AResource {
	/**
	 * Constructor.
	 *
	 * @param id
	 *            the host resource id (host id)
	 * @param values
	 *            the property values
	 * @param repository
	 *            the host repository
	 */
	public HostResource(final long id, final Collection<PropertyValue> values, final HostRepository repository) {
		super(ResourceTypes.RESOURCE_HOST, Long.valueOf(id), values, repository);
	}

}
