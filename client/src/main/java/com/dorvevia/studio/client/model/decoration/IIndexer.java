package com.dorvevia.studio.client.model.decoration;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collection;

/**
 * Used to index object types to their IDs through repository objects.
 */
public interface IIndexer {

    /**
     * Gets the node matching the given type and ID.
     * 
     * @param type Node type.
     * @param id Node ID.
     * @return The node matching the given type and ID. {@code null} if no node
     *         is corresponding to ID.
     */
    INode getNode(final TypeDescriptor type, final Long id);

    /**
     * Gets the relation matching the given type and ID.
     * 
     * @param type Relation type.
     * @param id Relation ID.
     * @return The relation matching the given type and ID. {@code null} if no
     *         relation is corresponding to ID.
     */
    INodeRelation getRelation(final TypeDescriptor type, final Long id);

    /**
     * Gets relations (indexed) for the given target node.
     * 
     * @param node Node.
     * @return Relations for target node.
     */
    Collection<INodeRelation> getRelationsForTarget(final INode node);
}
