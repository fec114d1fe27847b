/*
 * A resource always of type RESOURCE_BA, built from an id and property values and handed, together
 * with its BARepository, to AResource, which supplies all its behavior.
 */
package com.dorvevia.studio.map.client.resources.bam.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.map.client.resources.bam.model.BAMResourceTypes;
import com.dorvevia.studio.map.client.resources.bam.model.repository.BARepository;
import com.dorvevia.studio.map.client.resources.model.object.abs.AResource;

import java.util.Collection;

public final class BAResource extends AResource {
	public BAResource(long id, Collection<PropertyValue> props, BARepository repository) {
		super(BAMResourceTypes.RESOURCE_BA, id, props, repository);
	}
}
