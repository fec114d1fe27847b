/*
 * Wraps a target node as a relation from a source node, and hands identity, type, repository and
 * adaptation to the target. The property methods are empty or return defaults, so the relation
 * holds no state beyond the two nodes.
 */
package com.dorvevia.studio.client.model.relation;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.IPropertiesListener;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.runtime.Assert;

public class TargetDelegateNodeRelation implements INodeRelation {

	private final INode target;

	private final INode source;

	protected TargetDelegateNodeRelation(final INode source,
			final INode target) {
		// Both ends are adapted to INode first; the check that follows compares references, so two
		// distinct nodes that are equal still pass.
		this.source = source.adapt(INode.class);
		this.target = target.adapt(INode.class);
		Assert.isTrue(this.source != this.target,
				"source and target must not be the same");
	}

	/**
	 * The target is asked first, so a caller gets the target's adaptation whenever it has one;
	 * only when that is null is this object returned, for a type this class implements.
	 */
	public <A> A adapt(final Class<A> clazz) {
		final A adapted = target.adapt(clazz);
		if (adapted != null) {
			return (adapted);
		}
		if (clazz.isAssignableFrom(getClass())) {
			return (clazz.cast(this));
		}
		return (null);
	}

	public <T> void addPropertyValue(final PropertyDescriptor<T> descriptor,
			final T value) {
	}

	public void addPropertyValues(final Collection<PropertyValue> propertyValues) {
	}

	/**
	 * Equality and hash code follow the target, so in hash-based collections and list lookups a
	 * relation behaves like its target node.
	 */
	@Override
	public boolean equals(final Object other) {
		return (target.equals(other));
	}

	public Collection<PropertyValue> getDefaultPropertyValues() {
		return (Collections.emptyList());
	}

	public Long getId() {
		return (target.getId());
	}

	public String getLabel() {
		return ("");
	}

	/**
	 * Every property reads as its descriptor's default value, whatever has been added.
	 */
	public <T> T getProperty(final PropertyDescriptor<T> property) {
		return (property.defaulValue);
	}

	/**
	 * A new empty list on each call, so a caller adding to it changes nothing here.
	 */
	public Collection<PropertyValue> getPropertyValues() {
		return (new ArrayList<PropertyValue>());
	}

	public IRepository getRepository() {
		return (target.getRepository());
	}

	public INode getSource() {
		return (source);
	}

	public INode getTarget() {
		return (target);
	}

	public TypeDescriptor getType() {
		return (target.getType());
	}

	@Override
	public int hashCode() {
		return (target.hashCode());
	}

	public void registerPropertiesListener(final IPropertiesListener listener) {
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName());
		builder.append(" [type=");
		builder.append(getType());
		builder.append(", id=");
		builder.append(getId());
		builder.append("]");
		builder.append(StringUtils.NEW_LINE);
		builder.append("\tsource=");
		builder.append(source);
		builder.append(StringUtils.NEW_LINE);
		builder.append("\ttarget=");
		builder.append(target);
		return (builder.toString());
	}

	public void unregisterPropertiesListener(final IPropertiesListener listener) {
	}
}
