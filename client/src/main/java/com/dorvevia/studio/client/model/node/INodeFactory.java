/*
 * Creates a node of a given type from an id, property values and its repository. The activator
 * instantiates and registers each contributed implementation when the bundle starts.
 */
package com.dorvevia.studio.client.model.node;

import com.dorvevia.studio.client.model.IFactory;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;

public interface INodeFactory extends IFactory {
	
	INode create(final TypeDescriptor nodeType, final Long id, Collection<PropertyValue> properties, final IRepository repository);
	
}
