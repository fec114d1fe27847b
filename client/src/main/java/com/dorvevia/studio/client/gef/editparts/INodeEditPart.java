/*
 * Contract for node and relation edit parts: a relation model, a node figure, and a connection
 * refresh that containers pass down to their children.
 */
package com.dorvevia.studio.client.gef.editparts;

import com.dorvevia.studio.client.gef.figures.INodeFigure;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;

public interface INodeEditPart extends GraphicalEditPart {
    @Override
    INodeFigure getFigure();

    @Override
    INodeRelation getModel();

    void refreshConnections();

    void removeChild(EditPart child);
}
