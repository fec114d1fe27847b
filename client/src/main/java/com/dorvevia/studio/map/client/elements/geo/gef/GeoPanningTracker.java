/*
 * A GEF drag tracker that pans the contents of a geo input part. When a drag starts it records the
 * mouse location and the source figure's location. During the drag it shifts the source figure,
 * each child figure and the bendpoints of the children's outgoing connections by the mouse delta,
 * changing figures only. On left-button release it runs a GeoPanningAction with the final delta on
 * the input's repository. handleDragStarted must run first, because getPanningDelta reads
 * initialLocation.
 */
package com.dorvevia.studio.map.client.elements.geo.gef;

import com.dorvevia.studio.client.gef.commands.YesCommand;
import com.dorvevia.studio.client.gef.editparts.ANodeRelationConnectionEditPart;
import com.dorvevia.studio.client.gef.editparts.ANodeRelationGraphicalEditPart;
import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.geo.model.ui.actions.GeoPanningAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.tools.DragEditPartsTracker;
import org.eclipse.swt.graphics.Cursor;

public class GeoPanningTracker extends DragEditPartsTracker {

	private final GeoInputGraphicalEditPart source;
	/**
	 * Mouse location captured at drag start; every delta is measured from this fixed origin, not
	 * from the previous drag event.
	 */
	private Point initialLocation;
	private Point initialSourceLocation;

	public GeoPanningTracker(GeoInputGraphicalEditPart sourceEditPart) {
		super(sourceEditPart);
		source = sourceEditPart;
	}

	@Override
	protected Command getCommand() {
		// While a pan is in progress the superclass move command is not built; the shared
		// YesCommand is returned, and the model change is made by the action in handleButtonUp.
		return isInState(STATE_DRAG_IN_PROGRESS) ? YesCommand.getInstance() : super.getCommand();
	}

	@Override
	protected String getDebugName() {
		return "PanningTracker";
	}

	@Override
	protected Cursor getDefaultCursor() {
		return isInState(STATE_DRAG_IN_PROGRESS) ? Cursors.SIZEALL : super.getDefaultCursor();
	}

	@Override
	protected boolean handleButtonUp(int button) {
		// Only button 1 commits a pan. The delta is read before the state is reset, and the
		// superclass then finishes its own button-up handling.
		if (button == 1 && isInState(STATE_DRAG_IN_PROGRESS)) {
			IRepository input = source.getModel().getTarget().getRepository();
			new GeoPanningAction(input, getPanningDelta()).run();
			setState(STATE_INITIAL);
		}
		return super.handleButtonUp(button);
	}

	@Override
	protected boolean handleDrag() {
		if ((getCanvas() != null) && isInState(STATE_DRAG_IN_PROGRESS)) {

			// Example: a drag started at (100,50) and now at (130,40) gives a delta of (30,-10),
			// and the source figure moves to its start location plus that.
			Pos delta = getPanningDelta();

			// Move source
			Point newLocation = initialSourceLocation.getCopy().translate(delta.x.intValue(), delta.y.intValue());
			source.getFigure().setLocation(newLocation);

			// Move objects
			List<Object> connexions = new ArrayList<Object>();
			for (Object child : source.getChildren()) {
				ANodeRelationGraphicalEditPart childPart = (ANodeRelationGraphicalEditPart) child;

				// Children are placed from their model CURRENT_POSITION plus the delta, not from
				// their current figure location, so repeated drag events do not add up.
				Pos newPos = childPart.getModel().getProperty(PropertyDescriptors.CURRENT_POSITION).plus(delta);
				childPart.getFigure().setLocation(new Point(newPos.x.intValue(), newPos.y.intValue()));
				// Connections are gathered from every child first so their bendpoints can be
				// shifted in a second pass.
				connexions.addAll(childPart.getSourceConnections());
			}

			// Move connexions
			for (Object connexion : connexions) {
				ANodeRelationConnectionEditPart conxPart = (ANodeRelationConnectionEditPart) connexion;

				ListOfPos bendpoints = conxPart.getModel().getTarget()
						.getProperty(PropertyDescriptors.BENDPOINTS);
				// Connections with no bendpoints are skipped, since there is nothing to shift.
				if (!bendpoints.isEmpty()) {
					ListOfPos newBendpoints = new ListOfPos(bendpoints.size());
					for (Pos bendpoint : bendpoints) {
						newBendpoints.add(bendpoint.plus(delta));
					}
					ANodeRelationConnectionEditPart.setBendpoints(conxPart.getFigure(), newBendpoints);
				}
			}

			return true;
		}

		return false;
	}

	@Override
	protected boolean handleDragStarted() {
		initialLocation = getLocation();
		// Source figure's start location, the base that the delta is added to on each drag event.
		initialSourceLocation = source.getFigure().getBounds().getLocation();
		setState(STATE_DRAG_IN_PROGRESS);
		refreshCursor();
		return true;
	}

	private FigureCanvas getCanvas() {
		// Returns null when the viewer control is not a FigureCanvas; handleDrag then moves
		// nothing and returns false.
		return (getCurrentViewer().getControl() instanceof FigureCanvas)
				? (FigureCanvas) getCurrentViewer().getControl() : null;
	}

	private Pos getPanningDelta() {
		Point location = getLocation();
		int x = location.x - initialLocation.x;
		int y = location.y - initialLocation.y;
		return Pos.create(x, y);
	}

}
