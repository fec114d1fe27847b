/*
 * Adapts a relation between two layout entities for Zest. Source and target are fixed at
 * construction. The algorithm may set or clear bend points, and applyToModel, run after layout,
 * stores whatever bend points remain as a list of positions in the relation's bendpoints property.
 */
package com.dorvevia.studio.client.zest;

import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Arrays;

import org.eclipse.zest.layouts.LayoutBendPoint;
import org.eclipse.zest.layouts.LayoutRelationship;
import org.eclipse.zest.layouts.constraints.LayoutConstraint;

/**
 * {@link LayoutRelationship} implementation of {@link INodeRelation} for layout computing purpose.
 *
 */
public class NodeRelationLayoutRelationship extends NodeRelationLayoutItem implements LayoutRelationship {
    private final NodeRelationLayoutEntity source;
    private final NodeRelationLayoutEntity target;
    private Object layoutInformation;
    private LayoutBendPoint[] bendPoints;

    public NodeRelationLayoutRelationship(final INodeRelation data,
                                          final NodeRelationLayoutEntity source,
                                          final NodeRelationLayoutEntity target) {
        super(data);
        this.source = source;
        this.target = target;
    }

    @Override
    public void clearBendPoints() {
        bendPoints = null;
    }

    @Override
    public NodeRelationLayoutEntity getDestinationInLayout() {
        return target;
    }

    @Override
    public Object getLayoutInformation() {
        return layoutInformation;
    }

    @Override
    public NodeRelationLayoutEntity getSourceInLayout() {
        return source;
    }

    @Override
    public void populateLayoutConstraint(final LayoutConstraint constraints) {
    }

    /**
     * The array is copied, so later changes to the caller's array do not alter the stored points;
     * a null argument fails on its length.
     */
    @Override
    public void setBendPoints(final LayoutBendPoint[] bendPoints) {
        this.bendPoints = Arrays.copyOf(bendPoints, bendPoints.length);
    }

    @Override
    public void setLayoutInformation(final Object layoutInformation) {
        this.layoutInformation = layoutInformation;
    }

    /**
     * Bend points that were never set or were cleared give an empty list, and that empty list is
     * still added to the relation; e.g. points (10, 20) and (30, 40) become a two-entry list in
     * that order.
     */
    @Override
    protected void applyToModel() {
        final ListOfPos lop = new ListOfPos(bendPoints == null ? 0 : bendPoints.length);
        if (bendPoints != null) {
            for (LayoutBendPoint bendPoint : bendPoints) {
                lop.add(Pos.create(bendPoint.getX(), bendPoint.getY()));
            }
        }

        getGraphData().addPropertyValue(PropertyDescriptors.BENDPOINTS, lop);
    }
}
