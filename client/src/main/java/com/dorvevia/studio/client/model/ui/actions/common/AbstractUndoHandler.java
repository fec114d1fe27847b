/*
 * Default undo handler that also listens to relations: it exposes no objects and ignores relation
 * changes, so subclasses override only undo and the hooks they need.
 */
package com.dorvevia.studio.client.model.ui.actions.common;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collection;
import java.util.Map;

public abstract class AbstractUndoHandler implements IUndoHandler, INodeRelationListener {

    /**
     * A null map makes RemoveNodeRelationUndoHandler skip this handler when it remaps recreated
     * objects.
     */
    @Override
    public Map<IObject, Collection<PropertyValue>> exposeObjects() {
        return null;
    }

    @Override
    public void relationsAdded(final INode node, final Collection<INodeRelation> relations) {}

    @Override
    public void relationsRemoved(final INode node, final Collection<INodeRelation> relations) {}

}
