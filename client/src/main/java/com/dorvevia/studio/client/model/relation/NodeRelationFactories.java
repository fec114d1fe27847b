/*
 * Keeps one registry that maps each relation type to the factory that builds it, and sends every
 * create call through that registry. register asks a factory for its supported types and stores it
 * under each one, so a later factory replaces an earlier one for any type the two share. The
 * shorter create overloads fill in a null type, a fresh id from SequenceUtils or null properties,
 * then pass on to the full overload.
 */
package com.dorvevia.studio.client.model.relation;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.utils.SequenceUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Assert;

public enum NodeRelationFactories implements INodeRelationFactory {

	INSTANCE;

	private final Map<TypeDescriptor, INodeRelationFactory> factories = new HashMap<TypeDescriptor, INodeRelationFactory>(
			8);

	public INodeRelation create(final INode source, final INode target) {
		return (create(null, SequenceUtils.next(), source, target, null));

	}

	public INodeRelation create(final TypeDescriptor type, final Long id,
			final INode source, final INode target) {
		return (create(type, id, source, target, null));
	}

	public INodeRelation create(TypeDescriptor type, final Long id,
			final INode source, final INode target,
			final Collection<PropertyValue> properties) {
		// A type with no factory yields a TargetDelegateNodeRelation, and the id and properties
		// are dropped; this covers the null type from the two-node overload unless some factory
		// was registered under null.
		final INodeRelationFactory factory = factories.get(type);
		if (factory == null) {
			return (new TargetDelegateNodeRelation(source, target));
		}
		return (factory.create(type, id, source, target, properties));
	}

	public Set<TypeDescriptor> getSupportedTypes() {
		return (Collections.unmodifiableSet(factories.keySet()));
	}

	public void register(final INodeRelationFactory factory) {
		Assert.isTrue(factory != null && factory.getSupportedTypes() != null,
				"factory and supported types must not be null");
		for (final TypeDescriptor supportedType : factory.getSupportedTypes()) {
			factories.put(supportedType, factory);
		}
	}
}
