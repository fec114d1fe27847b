/*
 * Keeps in-memory lookup tables over a node graph as relations are added to or removed from
 * decorated nodes. Nodes are filed by type then id, relations by relation type then id, and each
 * target node maps to the relations pointing to it. relationsAdded and relationsRemoved are the
 * entry points: each relation is indexed, then its target node, whose own relations are indexed in
 * turn, so one call walks everything reachable. Types given at construction are left out of the
 * tables, though the walk still passes through them.
 */
package com.dorvevia.studio.client.model.decoration.repository;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.model.decoration.IIndexer;
import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * <p>
 * Cette {@link ARepositoryStrategy} est chargé d'indexer les noeuds et leurs
 * relations jusqu'à ce qu'ils soient detruits.
 * </p>
 *
 */
public class IndexerRepositoryStrategy extends ARepositoryStrategy implements
    IIndexer {

    /**
     * Checked against a node's own type, and for a relation against its target's type rather than
     * the relation's own type.
     */
    private final Collection<TypeDescriptor> ignore;
    private final Map<TypeDescriptor, Map<Long, INode>> nodes;
    private final Map<TypeDescriptor, Map<Long, INodeRelation>> relations;
    /**
     * Keyed by target node, so it relies on INode equals and hashCode; each value lists the
     * relations whose target is that node.
     */
    private final Map<INode, Collection<INodeRelation>> nodeToRelations;
    /**
     * Only controls the debug warning; a later entry with the same id always replaces the earlier
     * one in the table.
     */
    private final boolean allowDuplicates;

    /**
     * Constructeur de l'indexer
     *
     * @param allowDuplicates si le overwrite une node de même id/type alors
     *            qu'une autre est déjà dans l'index
     * @param ignore les types des objects à ignorer
     */
    public IndexerRepositoryStrategy(boolean allowDuplicates,
        TypeDescriptor... ignore) {
        this.ignore = new HashSet<TypeDescriptor>();
        this.ignore.addAll(Arrays.asList(ignore));

        this.nodes =
            new HashMap<TypeDescriptor, Map<Long, INode>>();
        this.relations =
            new HashMap<TypeDescriptor, Map<Long, INodeRelation>>();
        this.nodeToRelations =
            new HashMap<INode, Collection<INodeRelation>>();
        this.allowDuplicates = allowDuplicates;
    }

    /**
     * With a null type, every per-type table is scanned and the first node with that id is
     * returned. If several types share the id, which one comes back depends on HashMap order.
     * Returns null when nothing matches.
     */
    public INode getNode(TypeDescriptor type, Long id) {
        if (type == null) {
            for (Map<Long, INode> typedNodes : this.nodes.values()) {
                INode node = typedNodes.get(id);
                if (node != null) {
                    return node;
                }
            }
        } else {
            Map<Long, INode> typedNodes = this.nodes.get(type);
            if (typedNodes != null) {
                return typedNodes.get(id);
            }
        }
        return null;
    }

    public INodeRelation getRelation(TypeDescriptor type, Long id) {
        if (type == null) {
            for (Map<Long, INodeRelation> typedRelations : this.relations
                .values()) {
                INodeRelation relation = typedRelations.get(id);
                if (relation != null) {
                    return relation;
                }
            }
        } else {
            Map<Long, INodeRelation> typedRelations = this.relations.get(type);
            if (typedRelations != null) {
                return typedRelations.get(id);
            }
        }
        return null;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter the index; null when
     * no relation targets the node.
     */
    public Collection<INodeRelation> getRelationsForTarget(INode node) {
        return this.nodeToRelations.get(node);
    }

    public void relationsAdded(NodeDecorator decorator,
        Collection<INodeRelation> relations) {
        for (INodeRelation relation : relations) {
            index(relation);
        }
    }

    public void relationsRemoved(NodeDecorator decorator,
        Collection<INodeRelation> relations) {
        for (INodeRelation relation : relations) {
            unindex(relation);
        }
    }

    private void index(INode node) {
        if (!this.ignore.contains(node.getType())) {
            Map<Long, INode> typed = this.nodes.get(node.getType());
            if (typed == null) {
                typed = new HashMap<Long, INode>();
                this.nodes.put(node.getType(), typed);
            }
            // put replaces any node with the same type and id. The message is printed only in
            // debug mode, when duplicates are disallowed and the replaced entry is a different
            // object.
            INode former = typed.put(node.getId(), node);
            if (!this.allowDuplicates && former != null && former != node
                && Configuration.DEBUG) {
                System.err.println("indexing a node already present in index : "
                    + node);
            }
        }
        // Recursion continues even for an ignored type, so that node's relations are still
        // indexed.
        for (INodeRelation relation : node.getRelations(new TypeDescriptor[0])) {
            index(relation);
        }
    }

    private void index(INodeRelation relation) {
        // Filtering uses the target's type, so a relation to an ignored node is kept out of both
        // the relation table and the target table.
        if (!this.ignore.contains(relation.getTarget().getType())) {
            Map<Long, INodeRelation> typed =
                this.relations.get(relation.getType());
            if (typed == null) {
                typed = new HashMap<Long, INodeRelation>();
                this.relations.put(relation.getType(), typed);
            }
            INodeRelation former = typed.put(relation.getId(), relation);
            if (!this.allowDuplicates && former != null
                && former != relation && Configuration.DEBUG) {
                System.err
                    .println("indexing a relation already present in index : "
                        + relation);
            }

            // The relation is appended without a duplicate check, so indexing it twice lists it
            // twice for its target.
            Collection<INodeRelation> nodeRelations =
                this.nodeToRelations.get(relation.getTarget());
            if (nodeRelations == null) {
                nodeRelations = new ArrayList<INodeRelation>();
                this.nodeToRelations.put(relation.getTarget(), nodeRelations);
            }
            nodeRelations.add(relation);
        }

        // Indexing the target here is what carries the walk down the graph.
        index(relation.getTarget());
    }

    private void unindex(INode node) {
        if (!this.ignore.contains(node.getType())) {
            Map<Long, INode> typed = this.nodes.get(node.getType());
            if (typed == null) {
                if (Configuration.DEBUG) {
                    System.err.println("trying to unindex a node of unknown "
                        + "type " + node.getType());
                }
            } else {
                INode former = typed.remove(node.getId());
                if (!this.allowDuplicates && former == null
                    && Configuration.DEBUG) {
                    System.err
                        .println("trying to unindex a node not present"
                            + " in index : " + node);
                }
            }
        }
        for (INodeRelation relation : node.getRelations(new TypeDescriptor[0])) {
            unindex(relation);
        }
    }

    private void unindex(INodeRelation relation) {
        if (!this.ignore.contains(relation.getTarget().getType())) {
            Map<Long, INodeRelation> typed =
                this.relations.get(relation.getType());
            if (typed == null) {
                if (Configuration.DEBUG) {
                    System.err
                        .println("trying to unindex a relation of unknown "
                            + "type " + relation.getType());
                }
            } else {
                INodeRelation former = typed.remove(relation.getId());
                if (!this.allowDuplicates && former == null
                    && Configuration.DEBUG) {
                    System.err
                        .println("trying to unindex a relation not present"
                            + " in index : " + relation);
                }
            }
            // A target still reached through another relation (e.g. moved to another parent)
            // stays indexed, with what is reachable from it.
            Collection<INodeRelation> nodeRelations =
                this.nodeToRelations.get(relation.getTarget());
            if (nodeRelations != null) {
                nodeRelations.removeAll(Collections.singleton(relation));
                if (!nodeRelations.isEmpty()) {
                    return;
                }
                this.nodeToRelations.remove(relation.getTarget());
            }
        }

        // As with indexing, the target and everything reachable from it are unindexed too.
        unindex(relation.getTarget());
    }
}
