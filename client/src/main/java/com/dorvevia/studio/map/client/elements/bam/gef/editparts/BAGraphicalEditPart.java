/*
 * Edit part for one BAM element inside a BAM diagram. Its relations are exposed to the editor as
 * link connections. Each connection model is a new RELATION_LINK relation copied from the real
 * one, which the BAM factory turns into a BAConnectionEditPart. When visuals refresh, the figure
 * is placed at the stored default position and can take the background color of the element's own
 * status.
 */
package com.dorvevia.studio.map.client.elements.bam.gef.editparts;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.map.client.elements.bam.model.BAMElementTypes;
import com.dorvevia.studio.map.client.elements.gef.editparts.ResourceElementGraphicalEditPart;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;

public class BAGraphicalEditPart extends ResourceElementGraphicalEditPart {

    /**
     * Only relations whose target has one of these five types become connections. Other relations
     * of the node are not drawn as links.
     */
    private static final Collection<TypeDescriptor> SUPPORTED_TYPES = Arrays.asList(BAMElementTypes.ELEMENT_BA, BAMElementTypes.ELEMENT_KPI_BA,
            BAMElementTypes.ELEMENT_KPI_META, BAMElementTypes.ELEMENT_KPI_SERVICE, BAMElementTypes.ELEMENT_KPI_BOOLEAN);

    public BAGraphicalEditPart(final INodeRelation model) {
        super(model);
    }

    @Override
    protected List<INodeRelation> getModelSourceConnections() {
        final Collection<INodeRelation> links = getModel().getTarget().getRelations();
        // This is an identity check, so it only matches the shared empty-list constant. Any other
        // empty collection goes through the loop and still gives an empty list.
        if (links == Collections.EMPTY_LIST) {
            return Collections.emptyList();
        }
        final List<INodeRelation> actualLinks = new ArrayList<INodeRelation>(links.size());
        for (final INodeRelation link : links) {
            if (SUPPORTED_TYPES.contains(link.getTarget().getType())) {
                actualLinks.add(NodeRelationFactories.INSTANCE.create(StudioTypes.RELATION_LINK, link.getId(), link.getSource(), link.getTarget(),
                        link.getPropertyValues()));
            }
        }
        return actualLinks;
    }

    @Override
    protected List<INodeRelation> getModelTargetConnections() {
        if (getModel().equals(getParent().getModel())) {
            return Collections.emptyList();
        }
        final INodeRelation model = getModel();
        final INodeRelation link = NodeRelationFactories.INSTANCE.create(StudioTypes.RELATION_LINK, model.getId(), model.getSource(), model.getTarget(),
                model.getPropertyValues());
        return Arrays.asList(link);
    }

    @Override
    protected void refreshVisuals() {
        super.refreshVisuals();
        // Runs on the display thread and waits for it, because the figure is changed through SWT.
        // The location and background set here are applied after the superclass refresh.
        SWTUtils.getDisplay().syncExec(() -> {
            final Pos position = getModel().getProperty(PropertyDescriptors.DEFAULT_POSITION);
            getFigure().setLocation(new Point(position.x, position.y));
            final INode status = getModel().getTarget().getProperty(StatusPropertyDescriptors.STATUS_OWN);
            // The background follows the status color only when the target enables this flag.
            // Otherwise the background is whatever the superclass refresh left.
            if (getModel().getTarget().getProperty(ElementPropertyDescriptors.USE_BACKROUND_STATUS_COLOR)) {
                final StudioColor studioColor = status.getProperty(PropertyDescriptors.COLOR);
                getFigure().setBackgroundColor(StudioRegistries.colorRegistry().getSWTColorFrom(studioColor));
            }
        });
    }
}
