package com.dorvevia.studio.map.client.resources.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.object.abs.AResource;
import com.dorvevia.studio.map.client.resources.model.repository.ServiceGroupRepository;

import java.util.Collection;

/**
 * Service group resource implementation.
 */
public final class ServiceGroupResource extends AResource {
	/**
	 * Constructor.
	 *
	 * @param id
	 *            the resource id
	 * @param values
	 *            the property values.
	 * @param repository
	 *            the repository.
	 */
	public ServiceGroupResource(final long id, final Collection<PropertyValue> values,
			final ServiceGroupRepository repository) {
		super(ResourceTypes.RESOURCE_SERVICE_GROUP, Long.valueOf(id), values, repository);
	}

}
