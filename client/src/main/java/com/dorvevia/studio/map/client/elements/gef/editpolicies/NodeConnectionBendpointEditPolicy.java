package com.dorvevia.studio.map.client.elements.gef.editpolicies;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.gef.commands.StudioActionCommand;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.LayoutUtils;
import com.dorvevia.studio.map.client.elements.gef.editparts.LinkConnectionEditPart;
import com.dorvevia.studio.map.client.elements.model.ui.actions.link.CreateBendpointAction;
import com.dorvevia.studio.map.client.elements.model.ui.actions.link.MoveBendpointAction;
import com.dorvevia.studio.map.client.elements.model.ui.actions.link.RemoveBendpointAction;

import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editpolicies.BendpointEditPolicy;
import org.eclipse.gef.requests.BendpointRequest;

/**
 * Edit policy used for the update of bendpoints for links.
 *
 */
public class NodeConnectionBendpointEditPolicy extends BendpointEditPolicy {

  /* (non-Javadoc)
   * Overriden to create a new command.
   * @see org.eclipse.gef.editpolicies.BendpointEditPolicy#getCreateBendpointCommand(org.eclipse.gef.requests.BendpointRequest)
   */
  @Override
  protected Command getCreateBendpointCommand(final BendpointRequest request) {
    if (canExecute()) {
      INode link = ((INodeRelation) getHost().getModel()).getTarget();
      Point scaledLocation = scale(request);

      return new StudioActionCommand(
          new CreateBendpointAction(link.getRepository(), request.getIndex(), scaledLocation));
    } else {
      return null;
    }
  }

  /* (non-Javadoc)
   * Overriden to create a new command.
   * @see org.eclipse.gef.editpolicies.BendpointEditPolicy#getDeleteBendpointCommand(org.eclipse.gef.requests.BendpointRequest)
   */
  @Override
  protected Command getDeleteBendpointCommand(final BendpointRequest request) {
    if (canExecute()) {
      INode link = ((INodeRelation) getHost().getModel()).getTarget();

      return new StudioActionCommand(
          new RemoveBendpointAction(link.getRepository(), request.getIndex()));
    } else {
      return null;
    }
  }

  /* (non-Javadoc)
   * Overriden to create a new command.
   * @see org.eclipse.gef.editpolicies.BendpointEditPolicy#getMoveBendpointCommand(org.eclipse.gef.requests.BendpointRequest)
   */
  @Override
  protected Command getMoveBendpointCommand(final BendpointRequest request) {
    if (canExecute()) {
      INode link = ((INodeRelation) getHost().getModel()).getTarget();
      Point scaledLocation = scale(request);
      return new StudioActionCommand(
          new MoveBendpointAction(link.getRepository(), request.getIndex(), scaledLocation));
    } else {
      return null;
    }
  }

  /**
   * Overriden to ensure that the user can create the link according to its ACL.
   *
   * @param request the request to be understood
   * @see org.eclipse.gef.editpolicies.BendpointEditPolicy#showCreateBendpointFeedback(org.eclipse.gef.requests.BendpointRequest)
   */
  @Override
  protected void showCreateBendpointFeedback(final BendpointRequest request) {
    if (canExecute()) {
      super.showCreateBendpointFeedback(request);
    }
  }

  /**
   * Overriden to ensure that the user can create the link according to its ACL.
   *
   * @see org.eclipse.gef.editpolicies.BendpointEditPolicy#showSelection()
   */
  @Override
  protected void showSelection() {
    if (canExecute()) {
      super.showSelection();
    }
  }

  /**
   * Tells if the user can update the link according to its ACL.
   *
   * @return true if the current user can edit the concerned link
   */
  private boolean canExecute() {
    INode link = ((INodeRelation) getHost().getModel()).getTarget();
    return !Boolean.FALSE.equals(link.getProperty(ACLPropertyDescriptors.CAN_UPDATE)) && !Boolean.TRUE.equals(link.getProperty(PropertyDescriptors.LOCKED));
  }

  private Point scale(BendpointRequest request) {
    // editors can be scaled, we have to retrieve our source to get the real
    // target using his zoom. We then need to locate the viewport, where we
    // want to affect the bendpoint
    final RootEditPart rootEditPart = getHost().getViewer().getRootEditPart();
    final Viewport viewport = (Viewport) ((ScalableFreeformRootEditPart) rootEditPart).getFigure();
    Double zoom = 1.0;
    // the zoom is only known when the source is a link
    if (request.getSource() instanceof LinkConnectionEditPart) {
      LinkConnectionEditPart source = (LinkConnectionEditPart) request.getSource();
      INodeRelation model = source.getModel();
      zoom = LayoutUtils.INSTANCE.getZoom(model.getSource());
    }

    return new PrecisionPoint((request.getLocation().x + viewport.getHorizontalRangeModel().getValue()) / zoom.doubleValue(),
            (request.getLocation().y + viewport.getVerticalRangeModel().getValue()) / zoom.doubleValue());
  }
}
