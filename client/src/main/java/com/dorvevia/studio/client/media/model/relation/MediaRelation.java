package com.dorvevia.studio.client.media.model.relation;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.NodeRelation;

import java.util.Collection;

/**
 * A relation between a node and a media node
 */
public class MediaRelation extends NodeRelation {
	/**
	 * Constructor
	 * 
	 * @param type
	 *            the type of the relation
	 * @param id
	 *            the id of the relation
	 * @param source
	 *            the source node of the relation
	 * @param target
	 *            the target node of the relation
	 * @param values
	 *            the property values of the relation
	 */
	protected MediaRelation(final TypeDescriptor type, final Long id, final INode source, final INode target,
			final Collection<PropertyValue> values) {
		super(type, id, source, target, values);
	}
}
