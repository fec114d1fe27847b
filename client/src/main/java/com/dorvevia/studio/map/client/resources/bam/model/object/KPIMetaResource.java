/*
 * A KPI resource always of type RESOURCE_KPI_META, created with an id, property values and the
 * KPIRepository. It adds nothing to AResource beyond fixing this type descriptor.
 */
package com.dorvevia.studio.map.client.resources.bam.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.map.client.resources.bam.model.BAMResourceTypes;
import com.dorvevia.studio.map.client.resources.bam.model.repository.KPIRepository;
import com.dorvevia.studio.map.client.resources.model.object.abs.AResource;

import java.util.Collection;

public final class KPIMetaResource extends AResource {
	public KPIMetaResource(long id, Collection<PropertyValue> props, KPIRepository repository) {
		super(BAMResourceTypes.RESOURCE_KPI_META, id, props, repository);
	}
}
