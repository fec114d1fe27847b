/*
 * Defines the resource node for a service. It is built like the other resources, on AResource with
 * the service resource type, and adds a diagnostic text form showing the host and service ids that
 * are obtained from its single resource id.
 */
package com.dorvevia.studio.map.client.resources.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.object.abs.AResource;
import com.dorvevia.studio.map.client.resources.model.repository.ServiceRepository;
import com.dorvevia.studio.map.client.resources.utils.StudioIdUtils;

import java.util.Collection;

/**
 * Service resource implementation.
 */
public final class ServiceResource extends AResource {
	/**
	 * Constructor
	 *
	 * @param id
	 *            the resource id (service id)
	 * @param values
	 *            the property values.
	 * @param repository
	 *            the repository.
	 */
	public ServiceResource(final long id, final Collection<PropertyValue> values,
	        final ServiceRepository repository) {
		// The primitive id is boxed because the AResource constructor takes a Long.
		super(ResourceTypes.RESOURCE_SERVICE, Long.valueOf(id), values, repository);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append(" [type=");
		sb.append(getType());
		sb.append(", resourceId=");
		sb.append(getId());
		sb.append(", hostId=");
		// Both values are computed from the same resource id through StudioIdUtils; this class
		// keeps no separate host or service field.
		sb.append(StudioIdUtils.extractHostId(getId().longValue()));
		sb.append(", serviceId=");
		sb.append(StudioIdUtils.extractServiceId(getId().longValue()));
		sb.append(", label=");
		sb.append(getLabel());
		sb.append("]");
		return sb.toString();
	}

}
