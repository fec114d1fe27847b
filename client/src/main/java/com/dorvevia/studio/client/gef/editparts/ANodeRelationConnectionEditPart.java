/*
 * Base connection edit part that draws a node relation as a connection whose path follows the
 * bendpoint property of the relation's target node. All instances share one fan router with a
 * separation of 50, which passes on to a bendpoint router, so the points given to setBendpoints
 * shape the route. Activation registers this part as properties and relations listener on the
 * target, and deactivation removes both. A property change re-reads the bendpoints through
 * refreshVisuals. Subclasses supply the figure through createConnection.
 */
package com.dorvevia.studio.client.gef.editparts;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.draw2d.CustomFanRouter;
import com.dorvevia.studio.client.gef.editpolicies.NodeHoverEditPolicy;
import com.dorvevia.studio.client.gef.editpolicies.NodeTooltipEditPolicy;
import com.dorvevia.studio.client.gef.figures.INodeConnection;
import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.IPropertiesListener;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.FanRouter;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;

/**
 * Represent a {@link EditPart} which handle relation {@link INodeRelation}.
 */
public abstract class ANodeRelationConnectionEditPart extends AbstractConnectionEditPart implements
		INodeEditPart, INodeRelationListener, IPropertiesListener {

	/** Current router. */
	private static final FanRouter	ROUTER		= new CustomFanRouter();
	static {

		ANodeRelationConnectionEditPart.ROUTER.setSeparation(50);
		ANodeRelationConnectionEditPart.ROUTER.setNextRouter(new BendpointConnectionRouter());
	}

	/**
	 * Each position becomes an absolute bendpoint in list order, with coordinates converted by
	 * intValue. An empty list sets an empty constraint rather than leaving an older one in place.
	 */
	public static final void setBendpoints(final Connection conn, final ListOfPos points) {
		final List<Bendpoint> constraint = new LinkedList<>();
		for (final Pos pos : points) {

			constraint.add(new AbsoluteBendpoint(pos.x.intValue(), pos.y.intValue()));
		}
		conn.setRoutingConstraint(constraint);
	}

	/** Represent if the part is currently activate. */
	protected boolean	activated;

	/**
	 * Constructor.
	 * 
	 * @param input
	 *        the input relation of this part.
	 */
	public ANodeRelationConnectionEditPart(final INodeRelation input) {
		setModel(input);
	}

	@Override
	public void activate() {
		super.activate();
		// The flag keeps the listeners from being registered twice if activate is called again;
		// super.activate runs either way.
		if (!this.activated) {
			this.activated = true;
			getModel().getTarget().registerPropertiesListener(this);
			getModel().getTarget().registerRelationsListener(this);
		}
	}

	@Override
	public void deactivate() {
		super.deactivate();
		// Mirrors activate: listeners come off once, and only if they were registered.
		if (this.activated) {
			this.activated = false;
			// The target end's edit part, if still set, is refreshed before the listeners are
			// removed.
			if (getTarget() != null) {
				getTarget().refresh();
			}

			getModel().getTarget().unregisterPropertiesListener(this);
			getModel().getTarget().unregisterRelationsListener(this);
		}
	}

	@Override
	public INodeConnection getFigure() {
		return (INodeConnection) super.getFigure();
	}

	@Override
	public INodeRelation getModel() {
		return (INodeRelation) super.getModel();
	}

	@Override
	public void propertiesChanged(final IObject object, final Collection<PropertyValue> values) {
		refreshVisuals();
	}

	@Override
	public void refreshConnections() {

		refreshSourceConnections();
		refreshTargetConnections();
	}

	@Override
	public void removeChild(final EditPart child) {
		super.removeChild(child);
	}

	@Override
	public void setParent(final EditPart parent) {
		// On detach the figure is removed from its parent figure first; precondition: the figure
		// must still have a parent here, since getParent is used without a check.
		if (parent == null) {
			getFigure().getParent().remove(getFigure());
		}
		super.setParent(parent);
	}

	@Override
	protected void activateFigure() {
		// The figure is added to the connection layer on the display thread with syncExec, so the
		// caller blocks until it is added.
		SWTUtils.getDisplay().syncExec(() -> {
			getLayer("Connection Layer").add(getFigure());
		});
	}

	/**
	 * Create a specific connection for the editpart.<br>
	 * Subclass must implement this method.
	 * 
	 * @return an {@link INodeConnection} instance.
	 */
	protected abstract INodeConnection createConnection();

	@Override
	protected void createEditPolicies() {
		installEditPolicy(NodeHoverEditPolicy.class, new NodeHoverEditPolicy());
		installEditPolicy(NodeTooltipEditPolicy.class, new NodeTooltipEditPolicy(getModel()));
	}

	@Override
	protected INodeConnection createFigure() {
		final INodeConnection res = createConnection();

		// Every connection gets the same static router, so fan separation applies across all
		// relation connections, not per part.
		res.setConnectionRouter(ANodeRelationConnectionEditPart.ROUTER);

		return res;
	}

	@Override
	protected void deactivateFigure() {
		// This override only clears both anchors and leaves the figure in the connection layer;
		// setParent(null) is what removes it.
		getConnectionFigure().setSourceAnchor(null);
		getConnectionFigure().setTargetAnchor(null);
	}

	protected void refreshVisuals() {
		getFigure().revalidate();

		// Bendpoints are read from the target node, not the relation, which is why activate
		// listens to the target: a change there reaches propertiesChanged and reroutes the
		// connection.
		ANodeRelationConnectionEditPart.setBendpoints(getFigure(), getModel().getTarget()
				.getProperty(PropertyDescriptors.BENDPOINTS));
	}
}
