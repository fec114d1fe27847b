package com.dorvevia.studio.map.client.resources.model.relation;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.NodeRelation;

/**
 * A relation between a resource and one of its children.
 */
public class ResourceRelation extends NodeRelation {

	protected ResourceRelation(final Long id, final TypeDescriptor type, final INode source, final INode target) {
		super(type, id, source, target);
	}
}
