/*
 * A single enum instance sends each layout query to the factory registered for the type of the
 * relation's target, or of the node for zoom. When no factory matches, it falls back to the
 * target's MIN_DIMENSION property, DEFAULT_STYLE, Pos.class and a zoom of 1.0. A factory only
 * takes effect for queries made after register has run for it.
 */
package com.dorvevia.studio.client.model.ui;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.StyleTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Assert;

public enum LayoutUtils implements ILayoutUtils {

	INSTANCE;

	/**
	 * Maps each supported type to the factory registered last for it, so one factory can sit under
	 * several keys.
	 */
	private final Map<TypeDescriptor, ILayoutUtils> factories;

	private LayoutUtils() {
		this.factories = new HashMap<TypeDescriptor, ILayoutUtils>(8);
	}

	@Override
	public Pos getMinDim(INodeRelation relation) {
		final ILayoutUtils factory = this.factories.get(relation.getTarget().getType());
		if (factory != null)
			return factory.getMinDim(relation);
		else
			return relation.getTarget().getProperty(PropertyDescriptors.MIN_DIMENSION);
	}

	@Override
	public TypeDescriptor getStyle(INodeRelation relation) {
		final ILayoutUtils factory = this.factories.get(relation.getTarget().getType());
		if (factory != null)
			return factory.getStyle(relation);
		else
			return StyleTypes.DEFAULT_STYLE;
	}

	@Override
	public Set<TypeDescriptor> getSupportedTypes() {
		// A read-only view of the live key set, so it reflects registrations made after it was
		// returned.
		return Collections.unmodifiableSet(this.factories.keySet());
	}

	@Override
	public Class<? extends Pos> getUnit(INodeRelation relation) {
		final ILayoutUtils factory = this.factories.get(relation.getTarget().getType());
		if (factory != null)
			return factory.getUnit(relation);
		else
			return Pos.class;
	}

	@Override
	public Double getZoom(INode node) {
		final ILayoutUtils factory = this.factories.get(node.getType());
		if (factory != null)
			return factory.getZoom(node);
		else
			return 1.0;
	}

	public void register(ILayoutUtils factory) {
		// A null factory or a null type set fails here with Eclipse's AssertionFailedException
		// before anything is stored.
		Assert.isTrue(factory != null && factory.getSupportedTypes() != null, "factory and supported types must not be null");
		// A later registration overwrites earlier ones per type: if a factory for B is registered
		// and then one for A and B, both A and B resolve to the second factory.
		for (final TypeDescriptor supportedType : factory.getSupportedTypes()) {
			this.factories.put(supportedType, factory);
		}
	}
}
