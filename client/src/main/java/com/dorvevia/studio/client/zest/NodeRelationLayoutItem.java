package com.dorvevia.studio.client.zest;

import com.dorvevia.studio.client.model.relation.INodeRelation;

import org.eclipse.zest.layouts.LayoutItem;

/**
 * Layout item for {@link INodeRelation} data struct.
 *
 */
public abstract class NodeRelationLayoutItem implements LayoutItem {

    private final INodeRelation data;

    protected NodeRelationLayoutItem(final INodeRelation data) {
        this.data = data;
    }

    @Override
    public final INodeRelation getGraphData() {
        return data;
    }

    @Override
    public final void setGraphData(final Object o) {
        throw new UnsupportedOperationException("model must be set at constructor time");
    }

    /**
     * call back in charge of updating model data according to result of layout algorithm
     */
    protected abstract void applyToModel();

}
