/*
 * Root edit part of a BAM diagram. It collects every BA and KPI relation below its model as
 * children and places them with the ZestLayout stored on the target node. needComputeAutoPos
 * decides whether a new layout run is needed and records the current layout, and computeAutoPos
 * then uses that layout and the children gathered by the latest getModelChildren call. A change to
 * the layout property triggers a visual refresh.
 */
package com.dorvevia.studio.map.client.elements.bam.gef.editparts;

import com.dorvevia.studio.client.gef.editparts.DefaultInputGraphicalEditPart;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.zest.ZestLayout;
import com.dorvevia.studio.client.zest.ZestModel;
import com.dorvevia.studio.map.client.elements.bam.model.BAMElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.bam.model.BAMElementTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class BAInputGraphicalEditPart extends DefaultInputGraphicalEditPart {

    private static final Collection<TypeDescriptor> TYPES = Arrays.asList(BAMElementTypes.ELEMENT_BA, BAMElementTypes.ELEMENT_KPI_BA,
            BAMElementTypes.ELEMENT_KPI_META, BAMElementTypes.ELEMENT_KPI_SERVICE, BAMElementTypes.ELEMENT_KPI_BOOLEAN);

    /**
     * Filled by getModelChildren, and stays null until then. While it is null, no automatic
     * positioning is done.
     */
    private List<INodeRelation> modelChildren;
    /**
     * The layout last seen by needComputeAutoPos. computeAutoPos relies on that method having set
     * it.
     */
    private ZestLayout currentLayout;

    public BAInputGraphicalEditPart(final INodeRelation relation) {
        super(relation);
    }

    @Override
    public void propertiesChanged(final IObject model, final Collection<PropertyValue> properties) {
        super.propertiesChanged(model, properties);
        // The loop stops at the first LAYOUT change, so a batch of changes refreshes the visuals
        // at most once.
        for (final PropertyValue p : properties) {
            if (p.getProperty() == BAMElementPropertyDescriptors.LAYOUT) {
                refreshVisuals();
                return;
            }
        }
    }

    @Override
    protected void computeAutoPos() {
        // Lays out the same child relations that getModelChildren last returned, using the current
        // width and height of the part.
        currentLayout.layout(new ZestModel(modelChildren), size.width, size.height);
    }

    @Override
    protected List<INodeRelation> getModelChildren() {
        // A new list is built on each call and kept, so computeAutoPos works on the children from
        // the most recent call.
        this.modelChildren = new ArrayList<>();
        INodeUtils.getAllRelations(getModel(), this.modelChildren, null, TYPES);
        return this.modelChildren;
    }

    @Override
    protected boolean needComputeAutoPos() {
        if (this.modelChildren == null) {
            return false;
        }
        final boolean sizeChanged = super.needComputeAutoPos();
        final ZestLayout layout = getModel().getTarget().getProperty(BAMElementPropertyDescriptors.LAYOUT);
        // Compared by identity, which is enough because layouts are ZestLayout enum constants.
        final boolean layoutChanged = this.currentLayout != layout;
        this.currentLayout = layout;
        if (!sizeChanged && !layoutChanged) {
            return false;
        }
        return true;
    }
}
