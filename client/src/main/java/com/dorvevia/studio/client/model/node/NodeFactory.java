/*
 * Builds nodes from a per-type table of three-argument constructor functions that take the id, the
 * property values and the repository. Subclasses fill the table through registerType, and create
 * applies the matching function or returns null for a type with no entry.
 */
package com.dorvevia.studio.client.model.node;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Default implementation for {@link INodeFactory}
 * 
 */
public class NodeFactory implements INodeFactory {

	private final Map<TypeDescriptor, TriFunction<Long, Collection<PropertyValue>, IRepository, INode>> constructors;

	public NodeFactory() {
		this.constructors = new HashMap<>();
	}

	@Override
	public INode create(final TypeDescriptor type, final Long id, final Collection<PropertyValue> properties, final IRepository repository) {
		return this.constructors.containsKey(type) ? this.constructors.get(type).apply(id, properties, repository) : null;
	}

	@Override
	public Collection<TypeDescriptor> getSupportedTypes() {
		// Returns the map's live key set, so types registered later also appear in it;
		// NodeFactories.register reads it only once, when the factory is registered.
		return this.constructors.keySet();
	}

	protected Map<TypeDescriptor, TriFunction<Long, Collection<PropertyValue>, IRepository, INode>> getConstructors() {
		return Collections.unmodifiableMap(this.constructors);
	}

	protected boolean registerType(final TypeDescriptor type, final TriFunction<Long, Collection<PropertyValue>, IRepository, INode> function) {
		// True only when put found no earlier value; otherwise the new function still replaces the
		// old one and false is returned.
		if (this.constructors.put(type, function) == null) {
			return true;
		}
		return false;
	}

}
