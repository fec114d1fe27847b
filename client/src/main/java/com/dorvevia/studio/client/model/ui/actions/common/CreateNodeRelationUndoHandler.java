/*
 * Undo handler for relations that were recreated, which learns which relations to delete by
 * listening to their parent nodes and removes them on undo. The constructor records each
 * relation's PREVIOUS_ID and registers on every live parent. relationsAdded, fired when those
 * relations are added, keeps the added ones whose PREVIOUS_ID matches and then stops listening.
 * undo removes the collected relations and hands the same map to a RemoveNodeRelationUndoHandler
 * for redo.
 */
package com.dorvevia.studio.client.model.ui.actions.common;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CreateNodeRelationUndoHandler extends AbstractUndoHandler {

    /**
     * Parents are held weakly, and each list starts empty until relationsAdded fills it.
     */
    protected final Map<WeakReference<INode>, Collection<INodeRelation>> parentToRelationsToRemove;
    private final Set<Long> previousIds = new HashSet<Long>();

    public CreateNodeRelationUndoHandler(final Map<WeakReference<INode>, Collection<INodeRelation>> parentToCreateRelation) {
        this.parentToRelationsToRemove = new HashMap<>();
        for (final Entry<WeakReference<INode>, Collection<INodeRelation>> entry : parentToCreateRelation.entrySet()) {
            final INode parent = entry.getKey().get();
            // A parent already collected gets no entry, so nothing is removed under it later.
            if (parent == null) {
                continue;
            }
            for (final INodeRelation relation : entry.getValue()) {
                final Long previousId = relation.getProperty(PropertyDescriptors.PREVIOUS_ID);
                if (previousId != null) {
                    this.previousIds.add(relation.getProperty(PropertyDescriptors.PREVIOUS_ID));
                }
            }
            this.parentToRelationsToRemove.put(entry.getKey(), new ArrayList<INodeRelation>(entry.getValue().size()));
            parent.registerRelationsListener(this);
        }
    }

    @Override
    public void relationsAdded(final INode node, final Collection<INodeRelation> relations) {
        for (final Entry<WeakReference<INode>, Collection<INodeRelation>> entry : this.parentToRelationsToRemove.entrySet()) {
            final INode parent = entry.getKey().get();
            if (parent == null || !parent.equals(node)) {
                continue;
            }
            for (final INodeRelation relation : relations) {
                // A relation without PREVIOUS_ID never matches, because the constructor never adds
                // null to the set.
                if (this.previousIds.contains(relation.getProperty(PropertyDescriptors.PREVIOUS_ID))) {
                    entry.getValue().add(relation);
                }
            }
        }
        // Listening stops after the first notification from this node, so later additions are not
        // captured.
        node.unregisterRelationsListener(this);
    }

    @Override
    public IUndoHandler undo() {
        for (final Entry<WeakReference<INode>, Collection<INodeRelation>> entry : this.parentToRelationsToRemove.entrySet()) {
            final INode parent = entry.getKey().get();
            if (parent == null) {
                continue;
            }
            parent.removeRelations(entry.getValue());
        }
        // The removed relations become the input for recreating them on redo.
        return new RemoveNodeRelationUndoHandler(this.parentToRelationsToRemove);
    }

}
