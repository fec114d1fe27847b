/*
 * Abstract base for monitoring command nodes. Each subclass passes its own type descriptor up
 * through this constructor. Every command's default property values also gain a CREATION_DATE
 * entry holding a new UnixDate.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.node;

import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.UnixDate;

import java.util.Collection;

/**
 * Base class for command nodes
 * 
 * 
 */
public abstract class ACommand extends ANode {

	protected ACommand(final TypeDescriptor type, final Long id,
			final Collection<PropertyValue> properties, final IRepository repository) {
		super(type, id, properties, repository);
	}

	@Override
	public Collection<PropertyValue> getDefaultPropertyValues() {
		final Collection<PropertyValue> result = super.getDefaultPropertyValues();
		// Appended after the parent's defaults. Subclasses that call super first therefore keep
		// the creation date ahead of their own entries.
		result.add(new PropertyValue(MonitoringPropertyDescriptors.CREATION_DATE, new UnixDate()));
		return result;
	}

}
