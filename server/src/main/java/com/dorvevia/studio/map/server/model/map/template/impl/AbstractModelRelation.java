/*
 * Relation that fixes its parent and child at construction and unlinks itself from both ends when
 * destroyed. The parent keeps the relation in its children collection and the child keeps it in
 * its parents collection, and destroy removes it from both. The template id defaults to -1 unless
 * a subclass overrides it.
 */
package com.dorvevia.studio.map.server.model.map.template.impl;

import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.model.map.template.ModelRelation;
import com.dorvevia.studio.map.server.model.map.template.ModelWithRelations;

public abstract class AbstractModelRelation<T extends ModelWithRelations<?>> extends ModelBusiness
        implements ModelRelation<T> {

    private final T child;

    private final T parent;

    public AbstractModelRelation(final long id, final int type, final T parent, final T child) {
        super(id, type);
        // These asserts only run when assertions are enabled; otherwise a null end is accepted and
        // destroy would then fail with a NullPointerException.
        assert parent != null;
        assert child != null;

        this.parent = parent;
        this.child = child;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized void destroy() {
        parent.getChildren().remove(this);
        child.getParents().remove(this);

        super.destroy();
    }

    @Override
    public T getChild() {
        return child;
    }

    @Override
    public T getParent() {
        return parent;
    }

    @Override
    public long getTemplateId() {
        return -1;
    }
}
