/*
 * Callback for relation changes; ANode calls it once per non-empty added or removed batch.
 */
package com.dorvevia.studio.client.model.node;

import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collection;

public interface INodeRelationListener {

	void relationsAdded(INode node, Collection<INodeRelation> relations);

	void relationsRemoved(INode node, Collection<INodeRelation> relations);

}
