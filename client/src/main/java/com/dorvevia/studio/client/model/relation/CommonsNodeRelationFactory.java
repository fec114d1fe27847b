/*
 * Serves as the single shared factory that builds NodeRelation objects from a type, id, endpoints
 * and properties, and reports which relation types it handles.
 */
package com.dorvevia.studio.client.model.relation;

import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;

import java.util.Arrays;
import java.util.Collection;

/**
 * Commons implementation of a node relation factory.
 * 
 */
public enum CommonsNodeRelationFactory implements INodeRelationFactory {
	INSTANCE;

	/**
	 * Holds only the link relation type, and Arrays.asList makes it a fixed-size list, so callers
	 * cannot add or remove entries.
	 */
	private static final Collection<TypeDescriptor> SUPPORTED_TYPES = Arrays.asList(StudioTypes.RELATION_LINK);

	@Override
	public INodeRelation create(
			TypeDescriptor type,
			Long id,
			INode source,
			INode target,
			Collection<PropertyValue> properties) {
		// Passes every argument through unchanged; the type is not checked against SUPPORTED_TYPES
		// here.
		return new NodeRelation(type, id, source, target, properties);
	}

	@Override
	public Collection<TypeDescriptor> getSupportedTypes() {
		return SUPPORTED_TYPES;
	}

}
