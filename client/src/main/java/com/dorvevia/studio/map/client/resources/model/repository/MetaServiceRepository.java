/*
 * Singleton repository of meta service resources, injected with the resource repository. During
 * construction it adds a generic RESOURCES relation from the parent to itself, using the next
 * sequence number as id. It then passes the parent to registerSelectionListener, and its default
 * properties gain the meta service small image.
 */
package com.dorvevia.studio.map.client.resources.model.repository;

import com.dorvevia.studio.client.model.ACommonRepository;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.resources.messages.ResourceMessages;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;

import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Meta service repository.
 */
@Creatable
@Singleton
public final class MetaServiceRepository extends ACommonRepository {
	/**
	 * Constructor
	 *
	 * @param resources
	 *            the parent repository.
	 */
	@Inject
	public MetaServiceRepository(final ResourceRepository resources) {
		// Type and label must be set by super before this repository is given to the parent as a
		// relation target.
		super(ResourceTypes.RESOURCE_SERVICE_META, ResourceMessages.labelMetaServices);
		// add relation to parent repository
		resources.addRelation(NodeRelationFactories.INSTANCE.create(ResourceTypes.RESOURCES, SequenceUtils.next(),
				resources, this));
		// register
		registerSelectionListener(resources);

	}

	@Override
	public Collection<PropertyValue> getDefaultPropertyValues() {
		// Adds the meta service small image to whatever defaults the parent class returns; the
		// large image is left to the parent.
		final Collection<PropertyValue> values = super.getDefaultPropertyValues();
		// small image
		values.add(new PropertyValue(PropertyDescriptors.IMAGE_SMALL, ResourceTypes.RESOURCE_SERVICE_META
				.getSmallImage()));
		return values;
	}

}
