/*
 * Routes node creation to per-type factories kept in one map held by the single enum constant.
 * register stores a factory under each type it reports as supported, and create looks the type up
 * and delegates to it, returning null when no factory has been registered for that type.
 */
package com.dorvevia.studio.client.model.node;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Assert;

/**
 * 
 * The node factory delegating to the factories registered per type
 * 
 */
public enum NodeFactories implements INodeFactory {
	INSTANCE;

	/**
	 * Shared by every caller through INSTANCE; a later registration for a type already present
	 * replaces the earlier factory for that type.
	 */
	private final Map<TypeDescriptor, INodeFactory> factories;

	private NodeFactories() {
		this.factories = new HashMap<>(8);
	}

	@Override
	public INode create(final TypeDescriptor type, final Long id, final Collection<PropertyValue> properties, final IRepository repository) {
		final INodeFactory factory = this.factories.get(type);
		if (factory == null) {
			return null;
		}
		return factory.create(type, id, properties, repository);
	}

	@Override
	public Set<TypeDescriptor> getSupportedTypes() {
		return Collections.unmodifiableSet(this.factories.keySet());
	}

	public void register(final INodeFactory factory) {
		// getSupportedTypes is called again for the loop, so it must be non-null before iterating.
		Assert.isTrue(factory != null && factory.getSupportedTypes() != null, "factory and supported types must not be null"); //$NON-NLS-1$
		for (final TypeDescriptor supportedType : factory.getSupportedTypes()) {
			this.factories.put(supportedType, factory);
		}
	}

}
