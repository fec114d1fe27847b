package com.dorvevia.studio.map.client.resources.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.object.abs.AResource;
import com.dorvevia.studio.map.client.resources.model.repository.MetaServiceRepository;

import java.util.Collection;

/**
 * Meta service resource implementation.
 */
public final class MetaServiceResource extends AResource {
	/**
	 * Constructor.
	 *
	 * @param id
	 *            the meta service resource id
	 * @param values
	 *            the property values
	 * @param repository
	 *            the repository
	 */
	public MetaServiceResource(final long id, final Collection<PropertyValue> values,
	        final MetaServiceRepository repository) {
		super(ResourceTypes.RESOURCE_SERVICE_META, Long.valueOf(id), values, repository);
	}
}
