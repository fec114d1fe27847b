/*
 * Base for entities with relations, whose parent and child collections are created on first access
 * as sets that fire events. Children raise ADD_CHILD and REMOVE_CHILD, and parents raise
 * ADD_PARENT and REMOVE_PARENT, both through this entity's own propagator. Resource id, resource
 * type and template id all default to -1 until a subclass overrides them. The synchronizing flag
 * is guarded by the object's monitor, so a write in one thread is seen by a read in another.
 */
package com.dorvevia.studio.map.server.model.map.template.impl;

import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.model.map.template.ModelRelation;
import com.dorvevia.studio.map.server.model.map.template.ModelWithRelations;
import com.dorvevia.studio.map.server.model.observer.impl.EventType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractModelWithRelations<R extends ModelRelation<?>> extends ModelBusiness
        implements ModelWithRelations<R> {

    private Collection<R> parents;

    private Collection<R> children;

    private Map<Long, Integer> elements;

    private boolean synchronizing;

    public AbstractModelWithRelations(final long id, final int type) {
        super(id, type);
    }

    @Override
    public final CustomHashSetWithEventListener<R> getChildren() {
        if (this.children == null) {
            this.children = new CustomHashSetWithEventListener<>(this, EventType.ADD_CHILD, EventType.REMOVE_CHILD);
        }
        return (CustomHashSetWithEventListener<R>) this.children;
    }

    @Override
    public final Map<Long, Integer> getElements() {
        if (this.elements == null) {
            this.elements = new HashMap<>();
        }
        return this.elements;
    }

    @Override
    public final CustomHashSetWithEventListener<R> getParents() {
        if (this.parents == null) {
            this.parents = new CustomHashSetWithEventListener<>(this, EventType.ADD_PARENT, EventType.REMOVE_PARENT);
        }
        return (CustomHashSetWithEventListener<R>) this.parents;
    }

    @Override
    public long getResourceId() {
        return -1;
    }

    @Override
    public int getResourceType() {
        return -1;
    }

    @Override
    public long getTemplateId() {
        return -1;
    }

    @Override
    public synchronized boolean isSynchronizing() {
        return this.synchronizing;
    }

    @Override
    public synchronized void setSynchronizing(final boolean synchronizing) {
        this.synchronizing = synchronizing;
    }
}
