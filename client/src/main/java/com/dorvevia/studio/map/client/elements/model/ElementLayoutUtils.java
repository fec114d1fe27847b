/*
 * Answers layout queries for map elements by reading node properties. Minimum dimension and style
 * come from the target node of the given relation, and zoom comes from the given node. The
 * supported types are all element types, and the unit is fixed.
 */
package com.dorvevia.studio.map.client.elements.model;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.ILayoutUtils;

import java.util.Collection;

public class ElementLayoutUtils implements ILayoutUtils {

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dorvevia.studio.client.model.ui.ILayoutUtils#getMinDim(com.dorvevia.studio
     * .client.model.relation.INodeRelation)
     */
    @Override
    public Pos getMinDim(final INodeRelation nodeRelation) {
        // Reads MIN_DIMENSION from the relation's target, not its source; getStyle reads STYLE
        // from the same node.
        return nodeRelation.getTarget().getProperty(PropertyDescriptors.MIN_DIMENSION);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dorvevia.studio.client.model.ui.ILayoutUtils#getStyle(com.dorvevia.studio
     * .client.model.relation.INodeRelation)
     */
    @Override
    public TypeDescriptor getStyle(final INodeRelation nodeRelation) {
        return nodeRelation.getTarget().getProperty(PropertyDescriptors.STYLE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorvevia.studio.client.model.ui.ILayoutUtils#getSupportedTypes()
     */
    @Override
    public Collection<TypeDescriptor> getSupportedTypes() {
        // Delegates to ElementTypes, so adding an element type there widens what this layout
        // accepts.
        return ElementTypes.getAllElements();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dorvevia.studio.client.model.ui.ILayoutUtils#getUnit(com.dorvevia.studio
     * .client.model.relation.INodeRelation)
     */
    @Override
    public Class<? extends Pos> getUnit(final INodeRelation nodeRelation) {
        // The unit is Pos.class for every relation; the argument is never read.
        return Pos.class;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dorvevia.studio.client.model.ui.ILayoutUtils#getZoom(com.dorvevia.studio.
     * client.model.node.INode)
     */
    @Override
    public Double getZoom(final INode node) {
        // Zoom comes from the node's own CURRENT_ZOOM property as a boxed Double.
        return node.getProperty(PropertyDescriptors.CURRENT_ZOOM);
    }
}
