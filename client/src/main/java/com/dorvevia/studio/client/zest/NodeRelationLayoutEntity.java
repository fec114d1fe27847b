/*
 * Wraps one node relation as a Zest layout entity. The constructor seeds position and size from
 * the relation's current properties, the layout algorithm reads and moves them through the getters
 * and setters, and applyToModel writes the final location back to the relation. Any object the
 * algorithm attaches through setLayoutInformation is only held and returned.
 */
package com.dorvevia.studio.client.zest;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import org.eclipse.zest.layouts.LayoutEntity;
import org.eclipse.zest.layouts.constraints.LayoutConstraint;

/**
 * Layout entities of {@link INodeRelation}.
 *
 */
public class NodeRelationLayoutEntity extends NodeRelationLayoutItem implements LayoutEntity {
    private Object internEntity;
    private double x;
    private double y;
    private double w;
    private double h;

    /**
     * Both the current dimension and current position properties must be set, since their fields
     * are read directly; width and height come from the dimension's x and y.
     */
    public NodeRelationLayoutEntity(final INodeRelation data) {
        super(data);
        final Pos dim = data.getProperty(PropertyDescriptors.CURRENT_DIMENSION);
        w = dim.x;
        h = dim.y;
        final Pos pos = data.getProperty(PropertyDescriptors.CURRENT_POSITION);
        x = pos.x;
        y = pos.y;
    }

    @Override
    public int compareTo(final Object o) {
        return 0;
    }

    @Override
    public double getHeightInLayout() {
        return h;
    }

    @Override
    public Object getLayoutInformation() {
        return internEntity;
    }

    @Override
    public double getWidthInLayout() {
        return w;
    }

    @Override
    public double getXInLayout() {
        return x;
    }

    @Override
    public double getYInLayout() {
        return y;
    }

    @Override
    public void populateLayoutConstraint(final LayoutConstraint constraints) {
    }

    @Override
    public void setLayoutInformation(final Object internalEntity) {
        internEntity = internalEntity;
    }

    @Override
    public void setLocationInLayout(final double x, final double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void setSizeInLayout(final double width, final double height) {
        w = width;
        h = height;
    }

    /**
     * Only the location is written back, so a size set through setSizeInLayout stays in this
     * entity; e.g. an entity moved to (40, 75) adds Pos(40, 75) as the default position.
     */
    @Override
    protected void applyToModel() {
        getGraphData().addPropertyValue(PropertyDescriptors.DEFAULT_POSITION, Pos.create(x, y));
    }
}
