/*
 * A KPI resource of type RESOURCE_KPI_SERVICE whose label is the parent resource's name, then " -
 * ", then the label that AResource gives.
 */
package com.dorvevia.studio.map.client.resources.bam.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.map.client.resources.bam.model.BAMResourceTypes;
import com.dorvevia.studio.map.client.resources.bam.model.repository.KPIRepository;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;
import com.dorvevia.studio.map.client.resources.model.object.abs.AResource;

import java.util.Collection;

public final class KPIServiceResource extends AResource {
	public KPIServiceResource(long id, Collection<PropertyValue> props, KPIRepository repository) {
		super(BAMResourceTypes.RESOURCE_KPI_SERVICE, id, props, repository);
	}
	
	@Override
	public String getLabel() {
		// The parent name is read from PARENT_RESOURCE_NAME and cast to String. String.valueOf
		// turns a null value into "null", so a parent "web01" with own label "http" shows "web01 -
		// http", while a null parent name shows "null - http".
		return new StringBuilder(String.valueOf((String) getProperty(ResourcePropertyDescriptors.PARENT_RESOURCE_NAME)))
			.append(" - ").append(super.getLabel()).toString();
	}
}
