/*
 * Static draw2d geometry helpers: a slope-intercept line test, translating a point by the offset
 * between two points, a line parallel to a segment at a given distance, and rebasing a point list
 * on its first point. getParallelStraight builds on getOrthogalVectorScaledTo to get its
 * perpendicular offset.
 */
package com.dorvevia.studio.client;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Straight;
import org.eclipse.draw2d.geometry.Vector;

public class GeometricUtils {
	public static class LineEquation {
		private final double a;
		private final double b;

		public LineEquation(Point p1, Point p2) {
			// Slope from the two points; for p1=(0,0), p2=(2,4) this gives a=2 and b=4-2*2=0.
			a = (double) (p2.y - p1.y) / (p2.x - p1.x);
			b = p2.y - (a * p2.x);
		}

		public boolean superior(int x, int y) {
			// Strict comparison: with a=2, b=0, the point (1,3) gives 3>2 and so true, while (1,2)
			// on the line gives false.
			if (y > (x * a + b)) {
				return true;
			}

			return false;
		}
	}

	public static PrecisionPoint applyTranslsation(Point s, Point p1, Point p2) {
		// Shifts s by p2-p1; s=(5,5), p1=(1,1), p2=(3,0) gives (7,4).
		return new PrecisionPoint(s.x + p2.x - p1.x, s.y + p2.y - p1.y);
	}

	public static Vector getOrthogalVectorScaledTo(Vector v, double l) {
		Vector ov = v.getOrthogonalComplement();
		try {
			if (ov.getLength() == 0)
				return v; // a zero-length vector has no orthogonal direction to scale

			// Rescales to length l; an orthogonal vector of length 5 with l=10 is multiplied by 2.
			return ov.getMultiplied(l / ov.getLength());
		} catch (NumberFormatException e) {
			return v;
		}
	}

	public static Straight getParallelStraight(PrecisionPoint pp1, PrecisionPoint pp2, int actualWidth) {
		Vector direction = new Vector(pp1, pp2);

		Vector v = getOrthogalVectorScaledTo(direction, actualWidth);

		// Start of the result is pp1 moved sideways by actualWidth, so the line runs parallel to
		// pp1-pp2.
		Vector source = new Vector(pp1.x + v.x, pp1.y + v.y);

		return new Straight(source, direction);
	}

	public static PointList toRelative(PointList points) {
		Point first = points.getFirstPoint();
		PointList relativePoints = new PointList();
		for (int i = 0; i < points.size(); i++) {
			Point connectionPoint = points.getPoint(i);
			// Every point minus the first, so the first point becomes (0,0).
			relativePoints.addPoint(connectionPoint.x - first.x, connectionPoint.y - first.y);
		}
		return relativePoints;
	}

	/**
	 * Hidden constructor
	 */
	private GeometricUtils() {
	}
}
