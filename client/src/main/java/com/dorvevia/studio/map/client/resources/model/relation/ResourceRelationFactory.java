/*
 * Single shared factory that builds ResourceRelation objects between resource nodes. It reports
 * four relation types as supported. When it is asked for the generic RESOURCES type, it picks the
 * concrete kind from the target: a leaf relation if the target's type is in the no-child set, a
 * plain relation otherwise.
 */
package com.dorvevia.studio.map.client.resources.model.relation;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.INodeRelationFactory;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Singleton factory to create resources relations.
 */
public enum ResourceRelationFactory implements INodeRelationFactory {
	/**
	 * Singleton instance.
	 */
	INSTANCE;

	/**
	 * Supported types.
	 */
	private static final Collection<TypeDescriptor> SUPPORTED_TYPES = new ArrayList<>(2);
	static {
		// RESOURCES is listed so callers can request the generic type and let create resolve it to
		// a concrete one.
		SUPPORTED_TYPES.add(ResourceTypes.RESOURCES);
		SUPPORTED_TYPES.add(ResourceTypes.RESOURCE_RELATION);
		SUPPORTED_TYPES.add(ResourceTypes.RESOURCE_RELATION_LEAF);
		SUPPORTED_TYPES.add(ResourceTypes.RESOURCE_RELATION_HIDDEN);
	}

	@Override
	public INodeRelation create(final TypeDescriptor type, final Long publicId, final INode source, final INode target,
			final Collection<PropertyValue> values) {
		TypeDescriptor st = type;
		// Only the generic type is rewritten; requests for HIDDEN, LEAF or RELATION are kept as
		// given and passed through unchanged.
		if (st == ResourceTypes.RESOURCES) {
			if (ResourceTypes.getNoChild().contains(target.getType())) {
				st = ResourceTypes.RESOURCE_RELATION_LEAF;
			} else {
				st = ResourceTypes.RESOURCE_RELATION;
			}
		}
		// create the relation
		return new ResourceRelation(publicId, st, source, target);
	}

	@Override
	public Collection<TypeDescriptor> getSupportedTypes() {
		return SUPPORTED_TYPES;
	}

}
