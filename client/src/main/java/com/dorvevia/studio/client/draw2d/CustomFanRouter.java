/*
 * Replaces FanRouter's collision handling so overlapping connections fan out as parallel detours.
 * Each colliding connection gets two bend points at 10% and 90% along its straight line, pushed
 * sideways by the router's separation. The vector is taken in a fixed orientation chosen from the
 * relative position of the endpoints, so connections running either way between the same points
 * compute their offsets from the same base.
 */
package com.dorvevia.studio.client.draw2d;

import org.eclipse.draw2d.FanRouter;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;

public class CustomFanRouter extends FanRouter {

    @Override
    protected void handleCollision(PointList points, int fanIndex) {
		PrecisionPoint start = new PrecisionPoint(points.getFirstPoint());
		PrecisionPoint end = new PrecisionPoint(points.getLastPoint());

		// Index 0 keeps its straight line; equal endpoints would give a zero-length vector, which
		// is divided by below.
		if ((fanIndex == 0) || start.equals(end))
			return;

		// Get direction of connection
		int position = end.getPosition(start);

		// Reverse for all directions but south and east

		// Establish reversed points and a vector (formed from the points)
		PrecisionPoint midStartPoint;
		PrecisionPoint midEndPoint;
		Vector vector;

		if (position == PositionConstants.SOUTH || position == PositionConstants.EAST) {
			vector = new Vector(start, end);
			// For start (0,0) and end (100,0) this gives (10,0) and (90,0).
			midStartPoint = new PrecisionPoint(start.x + vector.x * 0.1, start.y + vector.y * 0.1);
			midEndPoint = new PrecisionPoint(start.x + vector.x * 0.9, start.y + vector.y
					* 0.9);
		} else {
			vector = new Vector(end, start);
			midStartPoint = new PrecisionPoint(end.x + vector.x * 0.1, end.y + vector.y * 0.1);
			midEndPoint = new PrecisionPoint(end.x + vector.x * 0.9, end.y + vector.y
					* 0.9);
		}
		// Get vector length
		double length = vector.getLength();
		// Direction vector scaled to the separation
		double xSeparation = (getSeparation() * vector.x / length);
		double ySeparation = (getSeparation() * vector.y / length);

		// Offset grows with every second index; even and odd indexes go to opposite sides
		int factor = fanIndex / 2;
		Point bendPointStart;
		Point bendPointEnd;
		// With that example, index 1 has factor 0 and stays on the line, index 2 moves both bend
		// points by y+10, index 3 by y-10.
		if (fanIndex % 2 == 0) {
			bendPointStart = new PrecisionPoint(midStartPoint.x + factor * (-1 * ySeparation), midStartPoint.y
					+ factor * (xSeparation));
			bendPointEnd = new PrecisionPoint(midEndPoint.x + factor * (-1 * ySeparation), midEndPoint.y
					+ factor * (xSeparation));
		} else {
			bendPointStart = new PrecisionPoint(midStartPoint.x + factor * (ySeparation), midStartPoint.y
					+ factor * (-1 * xSeparation));
			bendPointEnd = new PrecisionPoint(midEndPoint.x + factor * (ySeparation), midEndPoint.y + factor
					* (-1 * xSeparation));
		}

		// Point order must follow the connection from start to end; in the reversed case the bend
		// point near start is bendPointEnd, so it goes in at index 1 and the other just before the
		// last point.
		if (position == PositionConstants.SOUTH || position == PositionConstants.EAST) {
			points.insertPoint(bendPointStart, 1);
			points.insertPoint(bendPointEnd, points.size() - 1);
		} else {
			points.insertPoint(bendPointEnd, 1);
			points.insertPoint(bendPointStart, points.size() - 1);
		}
	}
}
