/*
 * Undo handler for relations that were removed: undo recreates them as fresh copies with new ids
 * and keeps the rest of the undo history pointing at the copies. createNewRelation and
 * createNewTarget copy a relation with its target node and, recursively, all of that node's
 * relations, tagging each copy with PREVIOUS_ID. undo registers this handler on each source, adds
 * the copies and returns a CreateNodeRelationUndoHandler that can delete them again.
 * relationsAdded then rekeys the exposed objects of handlers in UNDO_STACK from the old identities
 * to the copies.
 */
package com.dorvevia.studio.client.model.ui.actions.common;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.ObjectIdentifier;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.utils.SequenceUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class RemoveNodeRelationUndoHandler extends AbstractUndoHandler {

    /**
     * Maps weakly held source nodes to the relations removed from them; undo skips sources that
     * have been collected.
     */
    private final Map<WeakReference<INode>, Collection<INodeRelation>> removedRelations;

    /**
     * The copy gets a new sequence id, the given source, a copied target and the old property
     * values, plus PREVIOUS_ID set to the old relation id.
     */
    private static INodeRelation createNewRelation(final INodeRelation relation, final INode source) {
        final INode newTarget = createNewTarget(relation.getTarget());
        final INodeRelation newRelation = NodeRelationFactories.INSTANCE.create(relation.getType(), SequenceUtils
                .next(), source, newTarget, relation.getPropertyValues());
        newRelation.addPropertyValue(PropertyDescriptors.PREVIOUS_ID, relation.getId());
        return newRelation;
    }

    /**
     * The copy keeps type, repository and property values, is marked with PREVIOUS_ID and
     * NEED_UPDATE, and gets copies of all the old node's relations.
     */
    private static INode createNewTarget(final INode target) {
        final INode newNode = NodeFactories.INSTANCE.create(target.getType(),
                SequenceUtils.next(),
                target.getPropertyValues(),
                target.getRepository());
        newNode.addPropertyValue(PropertyDescriptors.PREVIOUS_ID, target.getId());
        newNode.addPropertyValue(PropertyDescriptors.NEED_UPDATE, Boolean.TRUE);
        for (final INodeRelation relation : target.getRelations()) {
            newNode.addRelation(createNewRelation(relation, newNode));
        }
        return newNode;
    }

    public RemoveNodeRelationUndoHandler(final Map<WeakReference<INode>, Collection<INodeRelation>> removedRelations) {
        this.removedRelations = removedRelations;
    }

    @Override
    public void relationsAdded(final INode node, final Collection<INodeRelation> relations) {
        // Each copied relation contributes two keys, one for itself and one for its target, both
        // built from PREVIOUS_ID and type, hence the doubled capacity.
        final Map<IObject, IObject> referenceMap = new HashMap<>(relations.size() * 2);
        for (final INodeRelation relation : relations) {
            final Long previousId = relation.getProperty(PropertyDescriptors.PREVIOUS_ID);
            if (previousId != null) {
                referenceMap.put(new ObjectIdentifier(previousId, relation.getType()), relation);
                referenceMap.put(new ObjectIdentifier(relation.getTarget().getProperty(PropertyDescriptors.PREVIOUS_ID), relation.getTarget().getType()), relation.getTarget());
            }
        }
        // Matching entries keep their property values but move to the copy; for example, a
        // snapshot keyed by the removed relation with old id 7 ends up keyed by the copy whose
        // PREVIOUS_ID is 7.
        for (final IUndoHandler undoHandler : StudioAction.UNDO_STACK) {
            if (undoHandler.exposeObjects() == null) {
                continue;
            }
            final Map<IObject, Collection<PropertyValue>> newRelations = new HashMap<>(undoHandler.exposeObjects().size());
            for (final Iterator<Entry<IObject, Collection<PropertyValue>>> it = undoHandler.exposeObjects().entrySet().iterator(); it
                    .hasNext();) {
                final Entry<IObject, Collection<PropertyValue>> entry = it.next();
                final IObject previous = referenceMap.get(entry.getKey());
                if (previous != null) {
                    newRelations.put(previous, entry.getValue());
                    it.remove();
                }
            }
            // Reinserting after the loop avoids adding to the map while its iterator is open.
            undoHandler.exposeObjects().putAll(newRelations);
        }
        for (final INodeRelation relation : relations) {
            relation.getSource().unregisterRelationsListener(this);
        }
    }

    @Override
    public IUndoHandler undo() {
        final Set<INode> addedListenner = new HashSet<>(this.removedRelations.size());
        final Map<WeakReference<INode>, Collection<INodeRelation>> relationsToCreate = new HashMap<>();
        final Collection<INodeRelation> toCreate = new HashSet<>();
        for (final WeakReference<INode> sourceReference : this.removedRelations.keySet()) {
            final INode source = sourceReference.get();
            if (source == null) {
                continue;
            }
            final Collection<INodeRelation> relations = this.removedRelations.get(sourceReference);
            final Collection<INodeRelation> newRelations = new HashSet<INodeRelation>(relations.size());
            for (final INodeRelation relation : relations) {
                newRelations.add(createNewRelation(relation, source));
            }
            if (!addedListenner.contains(source)) {
                source.registerRelationsListener(this);
                addedListenner.add(source);
            }
            relationsToCreate.put(new WeakReference<>(source), newRelations);
            toCreate.addAll(newRelations);
        }

        // The handler is built before the relations are added, so its listener, registered in its
        // constructor, sees the addition and records the new relations; it is unregistered right
        // after each parent's add.
        final CreateNodeRelationUndoHandler handler = new CreateNodeRelationUndoHandler(relationsToCreate);
        for (final Entry<WeakReference<INode>, Collection<INodeRelation>> entry : relationsToCreate.entrySet()) {
            final INode parent = entry.getKey().get();
            if (parent != null) {
                parent.addRelations(entry.getValue());
                parent.unregisterRelationsListener(handler);
            }
        }
        return handler;
    }

}
