/*
 * Builds a typed relation between two nodes from an id and property values; the types a factory
 * can build come from getSupportedTypes, declared on IFactory.
 */
package com.dorvevia.studio.client.model.relation;

import com.dorvevia.studio.client.model.IFactory;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;

import java.util.Collection;

public interface INodeRelationFactory extends IFactory {

	INodeRelation create(TypeDescriptor type, Long id, INode source,
			INode target, Collection<PropertyValue> properties);

}
