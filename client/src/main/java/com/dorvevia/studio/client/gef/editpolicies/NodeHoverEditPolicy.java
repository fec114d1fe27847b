/*
 * Turns the hover state of the host's node figure on in showTargetFeedback and off in
 * eraseTargetFeedback, only for selection requests. Only graphical and connection relation parts
 * are handled; any other host or request type leaves the figure unchanged.
 */
package com.dorvevia.studio.client.gef.editpolicies;

import com.dorvevia.studio.client.gef.editparts.ANodeRelationConnectionEditPart;
import com.dorvevia.studio.client.gef.editparts.ANodeRelationGraphicalEditPart;
import com.dorvevia.studio.client.gef.figures.INodeFigure;

import org.eclipse.gef.Request;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;

public final class NodeHoverEditPolicy extends AbstractEditPolicy {
    @Override
    public void eraseTargetFeedback(Request request) {
        // GEF's selection tool sends selection-type target feedback while the pointer is over a
        // part, so hovering alone lights the figure.
        if (REQ_SELECTION.equals(request.getType())) {
            if (getHost() instanceof ANodeRelationGraphicalEditPart) {
                INodeFigure figure = ((ANodeRelationGraphicalEditPart) getHost()).getFigure();
                figure.hover(false);
            } else if (getHost() instanceof ANodeRelationConnectionEditPart) {
                INodeFigure figure = ((ANodeRelationConnectionEditPart) getHost()).getFigure();
                figure.hover(false);
            }
        }
    }

    @Override
    public void showTargetFeedback(Request request) {
        if (REQ_SELECTION.equals(request.getType())) {
            if (getHost() instanceof ANodeRelationGraphicalEditPart) {
                INodeFigure figure = ((ANodeRelationGraphicalEditPart) getHost()).getFigure();
                figure.hover(true);
            } else if (getHost() instanceof ANodeRelationConnectionEditPart) {
                INodeFigure figure = ((ANodeRelationConnectionEditPart) getHost()).getFigure();
                figure.hover(true);
            }
        }
    }
}
