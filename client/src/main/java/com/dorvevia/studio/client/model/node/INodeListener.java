/*
 * Callbacks for changes in a node's relations, each passing the changed node and the affected
 * relations as one collection.
 */
package com.dorvevia.studio.client.model.node;

import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collection;

/**
 * Listener on node relation changes.
 * 
 */
public interface INodeListener extends INodeRelationListener {

    /**
     * Called with the relations just added to the sender node.
     */
    public void relationsAdded(INode sender, Collection<INodeRelation> newRelations);

    
    public void relationsRemoved(INode sender, Collection<INodeRelation> removedRelations);
}
