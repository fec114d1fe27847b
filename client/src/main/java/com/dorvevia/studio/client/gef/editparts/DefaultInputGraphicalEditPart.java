/*
 * Acts as the top-level edit part for one relation: the relation's target node supplies the child
 * relations, filtered by the constructor's types, and sends this part its relation and property
 * changes. activate registers those listeners and the zoom listener; deactivate removes them and
 * detaches child figures from their layers. Relation changes and child removals refresh the viewer
 * on the display thread, and link relations also refresh connections through each child. When the
 * parent figure's unzoomed size changes, children not moved by the user are placed on a grid and
 * their default position is rewritten. Zoom changes are stored on the target node, and getSize
 * reads them back.
 */
package com.dorvevia.studio.client.gef.editparts;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.gef.GEFPropertyDescriptors;
import com.dorvevia.studio.client.gef.editpolicies.NodeLayoutEditPolicy;
import com.dorvevia.studio.client.gef.figures.INodeFigure;
import com.dorvevia.studio.client.gef.figures.NodeFreeformLayer;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.IPropertiesListener;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.actions.edit.RemoveNodesAction;
import com.dorvevia.studio.client.model.ui.actions.layer.LayersRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;

public class DefaultInputGraphicalEditPart extends AbstractGraphicalEditPart
        implements INodeEditPart, IPropertiesListener, FigureListener, INodeRelationListener, ZoomListener {
    /**
     * Grid step in unzoomed units for computeAutoPosition; SPACE_H also sets the margin used for
     * the row width and the half-step offset of the first cell on both axes.
     */
    private static final int SPACE_H = 98;
    private static final int SPACE_V = 98;
    /**
     * Unzoomed parent size at the last auto-layout, or null before the first one;
     * needComputeAutoPos compares against it so that layout reruns only when the size changes.
     */
    protected Dimension size;
    protected final TypeDescriptor[] types;

    public DefaultInputGraphicalEditPart(INodeRelation relation, TypeDescriptor... types) {
        // Goes to super.setModel because this class's own setModel always throws, so the model can
        // only be set here.
        super.setModel(relation);
        this.types = types;
    }

    @Override
    public void activate() {
        super.activate();
        getModel().getTarget().registerRelationsListener(this);
        getModel().getTarget().registerPropertiesListener(this);
        ZoomManager zoomManager = getZoomManager();
        if (zoomManager != null) {
            // Removing first avoids a double registration, since createFigure may already have
            // added this listener to the same zoom manager.
            zoomManager.removeZoomListener(this);
            zoomManager.addZoomListener(this);
        }
    }

    @Override
    public void deactivate() {
        super.deactivate();
        getModel().getTarget().unregisterRelationsListener(this);
        getModel().getTarget().unregisterPropertiesListener(this);
        ZoomManager zoomManager = getZoomManager();
        if (zoomManager != null) {
            zoomManager.removeZoomListener(this);
        }
        // Child figures may sit on named layers rather than in this figure, so each one is
        // detached through removeChildVisual, which looks that layer up.
        for (Object child : getChildren()) {
            GraphicalEditPart part = (GraphicalEditPart) child;
            removeChildVisual(part);
        }
    }

    @Override
    public void figureMoved(IFigure source) {
        // Any move or resize of this figure reruns refreshVisuals, which is where auto-layout is
        // retriggered.
        refreshVisuals();
    }

    @Override
    public Object getAdapter(Class key) {
        // Snapping is offered only while the viewer's grid-enabled property is TRUE;
        // propertiesChanged sets that property from SHOW_GRID.
        if (key == SnapToHelper.class && Boolean.TRUE.equals(getViewer().getProperty(SnapToGrid.PROPERTY_GRID_ENABLED)))
        {
            return new SnapToGrid(this);
        }
        return super.getAdapter(key);
    }

    @Override
    public DragTracker getDragTracker(Request request) {
        // the contents part provides no drag tracker
        return null;
    }

    @Override
    public INodeFigure getFigure() {
        return (INodeFigure) super.getFigure();
    }

    @Override
    public final INodeRelation getModel() {
        return (INodeRelation) super.getModel();
    }

    @Override
    public void propertiesChanged(IObject object, Collection<PropertyValue> propertyValues) {
        for (PropertyValue pv : propertyValues) {
            // refresh only connections
            if (PropertyDescriptors.LAST_UPDATED.equals(pv.getProperty())) {
                refreshConnections();
            } else if (GEFPropertyDescriptors.SHOW_GRID.equals(pv.getProperty())) {
                getViewer().setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, pv.getValue());
                getViewer().setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, pv.getValue());
            }
        }
    }

    @Override
    public void refreshConnections() {
        // Connections belong to the children, so the refresh is passed to each one; every child is
        // cast to INodeEditPart.
        List<?> children = getChildren();
        for (Object child : children) {
            ((INodeEditPart) child).refreshConnections();
        }
    }

    @Override
    public final void relationsAdded(INode node, Collection<INodeRelation> relations) {
        if (relations.isEmpty()) {
            return;
        }
        // syncExec runs the update on the display thread and blocks until it finishes. refresh
        // rebuilds the children from getModelChildren, and a single connection refresh follows if
        // any relation in the batch is a link.
        SWTUtils.getDisplay().syncExec(() -> {
            refresh();
            for (INodeRelation relation : relations) {
                if (relation.getType().equals(StudioTypes.RELATION_LINK)) {
                    refreshConnections();
                    return;
                }
            }
        });
    }

    @Override
    public final void relationsRemoved(INode node, Collection<INodeRelation> relations) {
        if (relations.isEmpty()) {
            return;
        }
        // Same steps as relationsAdded: refresh the children, then at most one connection refresh
        // if the batch holds a link.
        SWTUtils.getDisplay().syncExec(() -> {
            refresh();
            for (INodeRelation relation : relations) {
                if (relation.getType().equals(StudioTypes.RELATION_LINK)) {
                    refreshConnections();
                    return;
                }
            }
        });
    }

    @Override
    public final void removeChild(EditPart child) {
        if (child instanceof INodeEditPart) {
            INodeEditPart nodeEditPart = (INodeEditPart) child;
            INodeRelation nodeRelation = nodeEditPart.getModel();
            Collection<INodeRelation> relations = nodeRelation.getSource().getRelations(nodeRelation.getType());
            // The relation is gone from its source's relations of that type, so it was deleted
            // from the model rather than only having its edit part removed; only then are the
            // links attached to it removed as well.
            if (!relations.contains(nodeRelation)) {
                // if a link is attached to child, remove it too
                List<INodeRelation> toRemove = new ArrayList<>();
                List<Object> connections = new ArrayList<>();
                connections.addAll(nodeEditPart.getSourceConnections());
                connections.addAll(nodeEditPart.getTargetConnections());
                for (Object connection : connections) {
                    if ((connection instanceof INodeEditPart)) {
                        INodeEditPart nodeConnectionEditPart = (INodeEditPart) connection;
                        toRemove.add(nodeConnectionEditPart.getModel());
                    }
                }
                if (!toRemove.isEmpty()) {
                    // The collected link relations become the repository selection, with this part
                    // as the origin, and the remove action is then run on the same repository.
                    getModel().getRepository().setSelection(this, toRemove);
                    new RemoveNodesAction(getModel().getRepository(), false, false, true).run();
                }
            }
        }
        super.removeChild(child);
        // This part refreshes on the display thread, then each remaining child refreshes, so
        // visuals that depended on the removed child are rebuilt.
        SWTUtils.getDisplay().syncExec(() -> refresh());
        for (Object part : getChildren()) {
            ((EditPart) part).refresh();
        }
    }

    @Override
    public final void setModel(Object model) {
        throw new UnsupportedOperationException("model must be set at constructor time");
    }

    @Override
    public void zoomChanged(double zoom) {
        // getSize reads this CURRENT_ZOOM value back to convert the parent figure's size into
        // unzoomed units.
        getModel().getTarget().addPropertyValue(PropertyDescriptors.CURRENT_ZOOM, zoom);
    }

    @Override
    protected void addChildVisual(EditPart childEditPart, int index) {
        // Relation parts go on the layer named by their target's LAYER property; other parts, or a
        // layer that is not found, fall back to this figure. Index -1 appends, so the requested
        // index is ignored.
        if (childEditPart instanceof ANodeRelationGraphicalEditPart) {
            ANodeRelationGraphicalEditPart part = (ANodeRelationGraphicalEditPart) childEditPart;
            String layerName = LayersRegistry
                    .parse(part.getModel().getTarget().getProperty(PropertyDescriptors.LAYER)).toString();
            IFigure figure = part.getFigure();
            IFigure layer = getLayer(layerName);
            if (layer != null) {
                layer.add(figure, -1);
                return;
            }
        }
        super.addChildVisual(childEditPart, -1);
    }

    protected void computeAutoPos() {
        // Counts only the relations that get placed, so they fill grid cells one after another
        // without gaps.
        int i = 0;
        Collection<INodeRelation> children = getModelChildren();
        for (INodeRelation relation : children) {
            Pos defaultPos = relation.getProperty(PropertyDescriptors.DEFAULT_POSITION);
            Pos currentPos = relation.getProperty(PropertyDescriptors.CURRENT_POSITION);
            // A relation is skipped only when its current position is set and differs from its
            // default, i.e. it was moved; an unset position or one still at the default is placed
            // again.
            if (!Pos.NULL.equals(currentPos)) {
                if (!defaultPos.equals(currentPos)) {
                    continue;
                }
            }
            relation.addPropertyValue(PropertyDescriptors.DEFAULT_POSITION, computeAutoPosition(i++));
        }
    }

    @Override
    protected void createEditPolicies() {
        getViewer().getContents().installEditPolicy(NodeLayoutEditPolicy.class, new NodeLayoutEditPolicy());
    }

    @Override
    protected IFigure createFigure() {
        FreeformLayer figure;
        RootEditPart root = getRoot();
        if (root instanceof ScalableFreeformRootEditPart) {
            ScalableFreeformRootEditPart scalableFreeformRootEditPart = (ScalableFreeformRootEditPart) root;
            scalableFreeformRootEditPart.getZoomManager().addZoomListener(this);
        }
        figure = new NodeFreeformLayer();
        figure.setLayoutManager(new FreeformLayout());
        figure.addFigureListener(this);
        return figure;
    }

    protected List<INodeRelation> getModelChildren() {
        return getModel().getTarget().getRelations(types);
    }

    protected boolean needComputeAutoPos() {
        // Layout is needed only for a non-empty size that differs from the last one used; for
        // example, a resize from 980x600 to 1078x600 triggers it, and repeated refreshes at the
        // same size do not.
        if ((!getSize().isEmpty()) && (!getSize().equals(size))) {
            return true;
        }
        return false;
    }

    @Override
    protected void refreshVisuals() {
        super.refreshVisuals();
        if (needComputeAutoPos()) {
            // The size is stored before computeAutoPos because computeAutoPosition reads this
            // field to get the row width.
            size = getSize();
            computeAutoPos();
        }
    }

    @Override
    protected void removeChildVisual(EditPart childEditPart) {
        if (childEditPart instanceof INodeEditPart) {
            INodeEditPart part = (INodeEditPart) childEditPart;
            String layerName = LayersRegistry
                    .parse(part.getModel().getTarget().getProperty(PropertyDescriptors.LAYER)).toString();
            IFigure figure = part.getFigure();
            // Removal mirrors addChildVisual and takes the figure off the layer named by the LAYER
            // property. If the lookup or the removal throws, the stack trace is printed and the
            // default removal from this figure runs.
            IFigure layer = getLayer(layerName);
            try {
                layer.remove(figure);
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        super.removeChildVisual(childEditPart);
    }

    private Pos computeAutoPosition(int index) {
        // elements per line
        int elementsByLine = Math.max(1, (size.width - SPACE_H) / SPACE_H);
        int xIndex = index % elementsByLine;
        int yIndex = (index - xIndex) / elementsByLine;
        return Pos.create(SPACE_H / 2 + SPACE_H * xIndex, SPACE_H / 2 + SPACE_V * yIndex);
    }

    private ZoomManager getZoomManager() {
        RootEditPart root = getRoot();
        if (root instanceof ScalableFreeformRootEditPart) {
            return ((ScalableFreeformRootEditPart) root).getZoomManager();
        }
        return null;
    }

    private Dimension getSize() {
        Double zoom = getModel().getTarget().getProperty(PropertyDescriptors.CURRENT_ZOOM);
        IFigure figure = ((GraphicalEditPart) getParent()).getFigure();
        // Dividing by the zoom gives the size in model units: a 1000x800 figure at zoom 2.0 gives
        // 500x400.
        return figure.getSize().scale(1 / zoom);
    }
}
