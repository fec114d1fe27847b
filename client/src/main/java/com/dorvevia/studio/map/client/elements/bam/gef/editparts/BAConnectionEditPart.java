/*
 * Draws a relation between BAM elements as a link line with a triangular arrowhead at its target
 * end. The superclass edit policies are installed first, and a bendpoint policy is added on top so
 * the user can bend the line.
 */
package com.dorvevia.studio.map.client.elements.bam.gef.editparts;

import com.dorvevia.studio.client.gef.editparts.ANodeRelationConnectionEditPart;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.gef.editpolicies.NodeConnectionBendpointEditPolicy;
import com.dorvevia.studio.map.client.elements.gef.figures.LinkConnection;

import java.util.Collection;

import org.eclipse.draw2d.PolygonDecoration;

public class BAConnectionEditPart extends ANodeRelationConnectionEditPart {

    protected BAConnectionEditPart(final INodeRelation model) {
        super(model);
    }

    /**
     * Narrows the return type for callers. The cast holds as long as the figure is the one built
     * by createConnection.
     */
    @Override
    public LinkConnection getFigure() {
        return (LinkConnection) super.getFigure();
    }

    public void relationsAdded(final INode source, final Collection<INodeRelation> relations) {
    }

    public void relationsRemoved(final INode source, final Collection<INodeRelation> relations) {
    }

    @Override
    protected LinkConnection createConnection() {
        final LinkConnection result = new LinkConnection();
        final PolygonDecoration decoration = new PolygonDecoration();
        decoration.setTemplate(PolygonDecoration.TRIANGLE_TIP);
        result.setTargetDecoration(decoration);
        return result;
    }

    /**
     * The superclass policies are installed first, and then the bendpoint policy is added to them.
     */
    @Override
    protected void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy(NodeConnectionBendpointEditPolicy.class, new NodeConnectionBendpointEditPolicy());
    }
}
