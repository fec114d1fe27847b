package com.dorvevia.studio.map.client.elements.gef.editpolicies;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.gef.commands.StudioActionCommand;
import com.dorvevia.studio.client.gef.commands.YesCommand;
import com.dorvevia.studio.client.gef.editparts.ANodeRelationGraphicalEditPart;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.model.ui.actions.link.CreateLinkAction;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gef.requests.SelectionRequest;

/**
 * Edit policy used for links.
 *
 */
public final class NodeConnectionEditPolicy extends GraphicalNodeEditPolicy {

  /*
   * (non-Javadoc)
   * Overriden to erase target feedback.
   * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#eraseTargetFeedback(org.eclipse.gef.Request)
   */
  @Override
  public void eraseTargetFeedback(final Request request) {
    if (canExecute()) {
      super.eraseTargetFeedback(request);
      if (request instanceof CreateConnectionRequest) {
        CreateConnectionRequest createConnectionRequest = (CreateConnectionRequest) request;
        // get the graphical edit part associated with the drop event
        EditPart target = createConnectionRequest.getTargetEditPart();
        // prepare a selection request
        Request select = new SelectionRequest();
        select.setType("selection");
        // erase the feedback of the drop place edit part
        target.eraseTargetFeedback(select);
      }
    }
  }

  /*
   * (non-Javadoc)
   * Overriden to show target feedback.
   * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#showTargetFeedback(org.eclipse.gef.Request)
   */
  @Override
  public void showTargetFeedback(final Request request) {
    if (canExecute()) {
      super.showTargetFeedback(request);
      if (request instanceof CreateConnectionRequest) {
        CreateConnectionRequest createConnectionRequest = (CreateConnectionRequest) request;
        // get the graphical edit part associated with the drop event
        EditPart target = createConnectionRequest.getTargetEditPart();
        // prepare a selection request
        Request select = new SelectionRequest();
        select.setType("selection");
        // select the drop place edit part
        target.showTargetFeedback(select);
      }
    }
  }

  /**
   * Overriden to create the link if the user can do it according to the ACL.
   *
   * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getConnectionCompleteCommand(org.eclipse.gef.requests.CreateConnectionRequest)
   */
  @Override
  protected Command getConnectionCompleteCommand(final CreateConnectionRequest request) {
    if (canExecute()) {
      INodeRelation source = (INodeRelation) request.getSourceEditPart().getModel();
      EditPart part = getHost().getViewer().findObjectAt(request.getLocation());
      if (!(part instanceof ANodeRelationGraphicalEditPart)) {
        return null;
      }
      final INodeRelation target = (INodeRelation) part.getModel();
      // Don't allow self referential linking or dropping the link on two different parents.
      if (source.equals(target) || !source.getSource().equals(target.getSource())) {
        return null;
      }
      return new StudioActionCommand(
          new CreateLinkAction(source, target, (INodeRelation) request.getNewObject(), getContext()));
    } else {
      return null;
    }
  }

  /**
   * Overriden to tell that the link can be created.
   *
   * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getConnectionCreateCommand(org.eclipse.gef.requests.CreateConnectionRequest)
   */
  @Override
  protected Command getConnectionCreateCommand(final CreateConnectionRequest request) {
    if (canExecute()) {
      EditPart source = getHost().getViewer().findObjectAt(request.getLocation());
      request.setSourceEditPart(source);
      return YesCommand.getInstance();
    }
    return null;
  }

  /* (non-Javadoc)
   * Overriden to do nothing.
   * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getReconnectSourceCommand(org.eclipse.gef.requests.ReconnectRequest)
   */
  @Override
  protected Command getReconnectSourceCommand(final ReconnectRequest reconnectRequest) {
    return null;
  }

  /* (non-Javadoc)
   * Overriden to do nothing.
   * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getReconnectTargetCommand(org.eclipse.gef.requests.ReconnectRequest)
   */
  @Override
  protected Command getReconnectTargetCommand(final ReconnectRequest reconnectRequest) {
    return null;
  }

  /**
   * Tells if the current user can create/edit the concerned link.
   *
   * @return true if the current user can execute this edit policy
   */
  private boolean canExecute() {
    INode link = ((INodeRelation) getHost().getModel()).getTarget();
    return !Boolean.FALSE.equals(link.getProperty(ACLPropertyDescriptors.CAN_UPDATE));
  }

  /**
   * Returns the context from the viewer.
   */
  private IEclipseContext getContext() {
    return (IEclipseContext) getHost().getViewer().getProperty(IEclipseContext.class.getSimpleName());
  }
}
