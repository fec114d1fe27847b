/*
 * Adds a view of a business activity KPI whose children are read live from the target activity, so
 * tooltips can list that activity's services. The child collection cannot be changed through this
 * object; both mutators throw.
 */
package com.dorvevia.studio.map.server.model.centreon.resource;

import com.dorvevia.studio.map.server.model.centreon.IResource;

import java.util.Collection;

/**
 * Represents status of a kpi on a target business activity that returns a status.
 * <p>
 * It must be added as a data resources to map's elements.
 * <p>
 * It must not be added as a data resources itself to a business activity !
 */
public class KpiOnBusinessActivityResource extends KpiResource {

    /**
     * Is the same object that is passed to the KpiResource constructor, kept here with its exact
     * type so that its children can be read.
     */
    private final BusinessActivityResource ba;

    public KpiOnBusinessActivityResource(long id, BusinessActivityResource targetResource, long parentBaId) {
        super(id, targetResource, parentBaId);
        this.ba = targetResource;
    }

    @Override
    public void addChild(IResource child) {
        // Blocks the base linking, which would otherwise make the target activity's children list
        // this KPI as a parent.
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Returns the activity's own collection, or an empty list if the activity has none, so the
     * result follows later changes to the activity.
     */
    @Override
    public Collection<IResource> getChildren() {
        // we need send the children of ba to icons that will be affected in tooltips (for service of
        // business activity)
        return ba.getChildren();
    }

    @Override
    public void removeChild(IResource child) {
        throw new UnsupportedOperationException("Not implemented");
    }
}
