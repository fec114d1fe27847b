/*
 * A singleton repository for KPI resources, created by the e4 injector with the shared
 * ResourceRepository and typed RESOURCE_KPI. Like BARepository, its constructor adds a node
 * relation with a fresh sequence id between the resource repository and itself, then passes the
 * resource repository to registerSelectionListener. Default property values for new KPIs add the
 * small image of RESOURCE_KPI.
 */
package com.dorvevia.studio.map.client.resources.bam.model.repository;

import com.dorvevia.studio.client.model.ACommonRepository;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.resources.bam.messages.BAMResourceMessages;
import com.dorvevia.studio.map.client.resources.bam.model.BAMResourceTypes;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.repository.ResourceRepository;

import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public final class KPIRepository extends ACommonRepository {
	@Inject
	public KPIRepository(ResourceRepository resourceRepository) {
		super(BAMResourceTypes.RESOURCE_KPI, BAMResourceMessages.labelKPIs);
		// The relation type here is RESOURCE_RELATION_HIDDEN, not the RESOURCES type that
		// BARepository uses; otherwise the wiring is the same.
		resourceRepository.addRelation(NodeRelationFactories.INSTANCE.create(
			ResourceTypes.RESOURCE_RELATION_HIDDEN,
			SequenceUtils.next(),
			resourceRepository,
			this));
		registerSelectionListener(resourceRepository);
	}
	
	
	@Override
	public Collection<PropertyValue> getDefaultPropertyValues() {
		// RESOURCE_KPI is declared in BAMResourceTypes with null image paths, so this IMAGE_SMALL
		// value comes from that descriptor rather than from one of the KPI subtype images.
		Collection<PropertyValue> propertyValues = super.getDefaultPropertyValues();
		propertyValues.add(new PropertyValue(PropertyDescriptors.IMAGE_SMALL, 
		                          BAMResourceTypes.RESOURCE_KPI.getSmallImage()));
		return propertyValues;
	}
}
