/*
 * Contract for an object whose relations can be added, looked up by type and removed, singly or in
 * batches, with registered listeners told of each change.
 */
package com.dorvevia.studio.client.model.node;

import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collection;
import java.util.List;

public interface INode extends IObject {

	INodeRelation addRelation(INodeRelation relation);

	Collection<INodeRelation> addRelations(Collection<INodeRelation> relation);

	/**
	 * In ANode, passing no types returns the relations of every type.
	 */
	List<INodeRelation> getRelations(TypeDescriptor... types);

	void registerRelationsListener(INodeRelationListener nodeListener);

	void removeRelation(INodeRelation relation);

	void removeRelations(Collection<INodeRelation> relation);

	void unregisterRelationsListener(INodeRelationListener nodeListener);

}
