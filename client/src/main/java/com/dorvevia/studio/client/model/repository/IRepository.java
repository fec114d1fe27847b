/*
 * A node that owns a shared selection of relations; callers set, append to or remove from it, read
 * either its first element or the whole list, and subscribe to change events.
 */
package com.dorvevia.studio.client.model.repository;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collection;
import java.util.List;

public interface IRepository extends INode {

	void appendToSelection(Object source,
			Collection<? extends INodeRelation> selection);

	INodeRelation getSelection();

	List<INodeRelation> getSelections();

	void registerSelectionListener(IRepositoryListener repositoryListener);

	void removeFromSelection(Collection<? extends INodeRelation> selection);

	void setSelection(Object source,
			Collection<? extends INodeRelation> selection);

	void unregisterSelectionListener(IRepositoryListener repositoryListener);

}
