/*
 * Handles moving, resizing and creating children in a node container, turning GEF requests into
 * studio repository actions and new model relations. Each entry point first checks that the host's
 * target node is not marked non-updatable and, for palette creation, that the new node type is
 * allowed under it. GEF asks for one constraint command per child in a drag; the first flag lets
 * only the first call build a real command around one move or resize action, and later calls get
 * YesCommand. Creation builds one relation per new node and converts the drop location and size
 * from zoomed view units to model units.
 */
package com.dorvevia.studio.client.gef.editpolicies;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.gef.commands.YesCommand;
import com.dorvevia.studio.client.gef.editparts.ANodeRelationGraphicalEditPart;
import com.dorvevia.studio.client.gef.editparts.CustomScalableFreeformRootEditPart;
import com.dorvevia.studio.client.gef.palette.ContextCreationTool;
import com.dorvevia.studio.client.gef.palette.CustomCreationFactory;
import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.TypeHierarchy;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.ui.LayoutUtils;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actions.layout.MoveNodesAction;
import com.dorvevia.studio.client.model.ui.actions.layout.ResizeNodesAction;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.model.ui.dialogs.WizardFactories;
import com.dorvevia.studio.client.utils.SequenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.jface.window.Window;

public final class NodeLayoutEditPolicy extends XYLayoutEditPolicy {
    /**
     * Used for relation children of a read-only container: no selection handles are drawn and
     * resizing is not offered.
     */
    private static class CustomNonResizableEditPolicy extends NonResizableEditPolicy {
        @Override
        protected List<?> createSelectionHandles() {
            return Collections.emptyList();
        }
    }

    /**
     * Copies each draw2d point into a Pos in order, into a list pre-sized to the point count.
     */
    private static ListOfPos pointsToPoses(PointList points) {
        ListOfPos pos = new ListOfPos(points.size());
        for (int i = 0; i < points.size(); i++) {
            pos.add(Pos.create(points.getPoint(i).x, points.getPoint(i).y));
        }
        return pos;
    }

    /**
     * Set by each showTargetFeedback and cleared by the first createChangeConstraintCommand after
     * it, so only one real command is built per feedback round.
     */
    private boolean first;

    @Override
    public void eraseTargetFeedback(Request request) {
        // Feedback is skipped when the host cannot be edited, matching the null commands returned
        // below.
        if (!canEditHostModel(request)) {
            return;
        }
        super.eraseTargetFeedback(request);
    }

    @Override
    public void showTargetFeedback(Request request) {
        if (!canEditHostModel(request)) {
            return;
        }
        first = true;
        super.showTargetFeedback(request);
    }

    @Override
    public boolean understandsRequest(Request request) {
        // Only move, resize and create are accepted; add, orphan, clone and all other requests are
        // refused.
        if (!request.getType().equals(RequestConstants.REQ_RESIZE_CHILDREN)
                && !request.getType().equals(RequestConstants.REQ_MOVE_CHILDREN)
                && !request.getType().equals(RequestConstants.REQ_CREATE)) {
            return false;
        }
        return true;
    }

    @Override
    protected Command createChangeConstraintCommand(final ChangeBoundsRequest request, EditPart child,
            Object constraint) {
        if (!canEditHostModel(request)) {
            return null;
        }
        if (first) {
            first = false;
            final StudioAction action;
            if (request.getType().equals(RequestConstants.REQ_MOVE_CHILDREN)) {
                action = createMoveAction(request);
            } else if (request.getType().equals(RequestConstants.REQ_RESIZE_CHILDREN)) {
                action = createResizeAction(request);
            } else {
                action = null;
            }
            // The action is built now but runs only on execute; canExecute follows its isEnabled,
            // and a request that is neither a move nor a resize gives a command that cannot
            // execute.
            return new Command() {
                @Override
                public boolean canExecute() {
                    if (action != null && action.isEnabled()) {
                        return true;
                    }
                    return false;
                }

                @Override
                public void execute() {
                    if (action != null) {
                        action.run();
                    }
                }
            };
        }
        return YesCommand.getInstance();
    }

    @Override
    protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
        // GEF calls this only from the request-taking variant above, which needs the request.
        throw new UnsupportedOperationException("constraint changes are built from their request");
    }

    @Override
    protected EditPolicy createChildEditPolicy(EditPart child) {
        // With a null request canEditHostModel checks only CAN_UPDATE, so a read-only container
        // gives its relation parts the handle-less, non-resizable policy.
        if (child instanceof ANodeRelationGraphicalEditPart && !canEditHostModel(null)) {
            return new CustomNonResizableEditPolicy();
        }
        return new ResizableEditPolicy();
    }

    @Override
    protected Command getCreateCommand(final CreateRequest request) {
        if (!canEditHostModel(request)) {
            return null;
        }
        // Creation is deferred to execute, so the model is not changed until the command runs.
        return new Command() {
            @Override
            public void execute() {
                create(request);
            }
        };
    }

    private boolean canEditHostModel(Request request) {
        INode parent = ((INodeRelation) getHost().getModel()).getTarget();
        // Only an explicit FALSE blocks editing; if the property is absent, the node counts as
        // editable.
        if (Boolean.FALSE.equals(parent.getProperty(ACLPropertyDescriptors.CAN_UPDATE))) {
            return false;
        }
        if (request instanceof ContextCreationTool.ContextCreateRequest) {
            ContextCreationTool.ContextCreateRequest create = (ContextCreationTool.ContextCreateRequest) request;
            CustomCreationFactory factory = create.getFactory();
            // Palette creations are also limited to node types that the type hierarchy allows
            // under this parent's type.
            return TypeHierarchy.isValid(parent.getType(), factory.getNodeType());
        }
        return true;
    }

    private void create(CreateRequest request) {
        Object newObject = request.getNewObject();
        // The new object is either one node or a collection of nodes; a null new object ends
        // creation.
        Collection<INode> nodes = newObject instanceof INode ? Arrays.asList((INode) newObject) : (Collection<INode>) newObject;
        if (nodes == null) {
            return;
        }
        Viewport viewport = (Viewport) ((CustomScalableFreeformRootEditPart) getHost().getViewer().getRootEditPart())
                .getFigure();
        // Adding the viewport's scroll offsets turns the drop point into a canvas point, still in
        // zoomed units.
        Point location = request.getLocation().translate(
                viewport.getHorizontalRangeModel().getValue(), viewport.getVerticalRangeModel().getValue());
        IEclipseContext context = (IEclipseContext) request.getExtendedData().get(IEclipseContext.class);
        TypeDescriptor relationType = (TypeDescriptor) request.getNewObjectType();
        PointList points = (PointList) request.getExtendedData().get(PointList.class);
        INode parent = ((INodeRelation) getHost().getModel()).getTarget();
        Double zoom = LayoutUtils.INSTANCE.getZoom(parent);
        // A wizard is offered only for a single created node, and only when an Eclipse context
        // came with the request.
        final boolean openDialog = context != null && newObject instanceof INode;
        for (INode target : nodes) {
            INodeRelation relation = NodeRelationFactories.INSTANCE.create(relationType, SequenceUtils.next(), parent,
                    target, null);
            Pos minDim = LayoutUtils.INSTANCE.getMinDim(relation);
            // With no drawn size, the node's own DIMENSION is used unchanged; a drawn size is
            // divided by the zoom. Each axis is then raised to the relation's minimum.
            Pos dim = request.getSize() == null ? target.getProperty(PropertyDescriptors.DIMENSION)
                    : Pos.create(request.getSize().width, request.getSize().height).div(zoom);
            Pos dimension = Pos.create(Math.max(dim.x, minDim.x), Math.max(dim.y, minDim.y));
            // POSITION is the centre: a drop at (200, 100) at zoom 2.0 with dimension (80, 40)
            // gives (100+40, 50+20) = (140, 70).
            Pos position = Pos.create((location.x / zoom) + (dimension.x / 2), (location.y / zoom) + (dimension.y / 2));
            Collection<PropertyValue> relationProperties = new ArrayList<>(2);
            relationProperties.add(new PropertyValue(PropertyDescriptors.POSITION, position));
            relationProperties.add(new PropertyValue(PropertyDescriptors.DIMENSION, dimension));
            relation.addPropertyValues(relationProperties);
            if (points != null) {
                // Points drawn with the creation tool are stored on the node, not on the relation.
                target.addPropertyValue(PropertyDescriptors.POINTS, pointsToPoses(points));
            }
            if (openDialog) {
                CustomWizardDialog dialog = WizardFactories.INSTANCE.createDialog(relation, context);
                if (dialog != null) {
                    dialog.create();
                    dialog.getShell().setVisible(true);
                    dialog.getShell().setFocus();
                    dialog.getShell().forceActive();
                    // Cancelling the wizard ends creation with nothing added.
                    if (dialog.open() != Window.OK) {
                        return;
                    }
                    // The wizard's first input replaces the relation, so what was edited in the
                    // dialog is what gets added.
                    relation = dialog.getInput().iterator().next();
                }
            }
            parent.addRelation(relation);
        }
    }

    private StudioAction createMoveAction(ChangeBoundsRequest request) {
        Point deltaPoint = request.getMoveDelta();
        INodeRelation model = (INodeRelation) getHost().getModel();
        // The screen delta is divided by the parent's zoom: a 100-pixel drag at zoom 2.0 moves by
        // 50 model units.
        Pos deltaPos = Pos.create(deltaPoint.x, deltaPoint.y).div(LayoutUtils.INSTANCE.getZoom(model.getTarget()));
        return new MoveNodesAction(model.getTarget().getRepository(), deltaPos);
    }

    private StudioAction createResizeAction(ChangeBoundsRequest request) {
        Dimension deltaDimension = request.getSizeDelta();
        INodeRelation model = (INodeRelation) getHost().getModel();
        Pos deltaPos = Pos.create(deltaDimension.width, deltaDimension.height).div(LayoutUtils.INSTANCE.getZoom(model.getTarget()));
        // Same zoom conversion as createMoveAction, with GEF's resize direction passed along.
        return new ResizeNodesAction(model.getTarget().getRepository(), deltaPos, request.getResizeDirection());
    }
}
