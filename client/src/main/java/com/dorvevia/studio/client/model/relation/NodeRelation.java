/*
 * Represents a typed, directed link between two distinct nodes, placed in the source node's
 * repository. Constructors without an id draw one from SequenceUtils.next(), and those without
 * properties pass null. All of them chain to the five-argument constructor, which adapts both
 * endpoints to INode and rejects a link from a node to itself.
 */
package com.dorvevia.studio.client.model.relation;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.Collection;

import org.eclipse.core.runtime.Assert;

/**
 * Commons implementation for a node relation.
 * 
 */
public class NodeRelation extends AObject implements INodeRelation {

	private final INode source;
	private final INode target;

	protected NodeRelation(
			TypeDescriptor type,
			INode source,
			INode target) {
		this(type, SequenceUtils.next(), source, target, null);
	}

	protected NodeRelation(
			TypeDescriptor type,
			Long id,
			INode source,
			INode target) {
		this(type, id, source, target, null);
	}

	protected NodeRelation(
			TypeDescriptor type,
			Long id,
			INode source,
			INode target,
			Collection<PropertyValue> properties) {
		// The relation joins the source's repository, so a null source fails here before any other
		// check.
		super(type, id, properties, source.getRepository());
		this.source = source.adapt(INode.class);
		this.target = target.adapt(INode.class);
		// Compares the adapted references by identity, so two distinct objects with equal content
		// still pass.
		Assert.isTrue(this.source != this.target, "source and target must not be the same");
	}

	@Override
	public INode getSource() {
		return source;
	}

	@Override
	public INode getTarget() {
		return target;
	}

	@Override
	public String toString() {
		// Puts the type and id on the first line, then source and target each on its own
		// tab-indented line using their own toString.
		StringBuilder builder = new StringBuilder();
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
		return builder.toString();
	}
}
