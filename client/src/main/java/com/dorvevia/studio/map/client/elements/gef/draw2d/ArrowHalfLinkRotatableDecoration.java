/*
 * Builds a filled polygon that follows the connection as a band one line width to each side, from
 * its first point up to the link's midpoint, where an arrow head points along the link. update
 * rebuilds the template from the connection's current points. computeDecorationData locates the
 * segment holding the midpoint, the corner loop mitres one edge of the band, addArrowStart and
 * createArrowHead shape the head, and a return walk derives the far edge back to the start.
 * Subclasses change where the head sits by overriding computeDecorationData, addArrowStart and
 * getArrowNose.
 */
package com.dorvevia.studio.map.client.elements.gef.draw2d;

import com.dorvevia.studio.client.GeometricUtils;
import com.dorvevia.studio.client.gef.figures.INodeConnection;
import com.dorvevia.studio.client.gef.figures.INodeConnectionRotatableDecoration;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Straight;
import org.eclipse.draw2d.geometry.Vector;

public class ArrowHalfLinkRotatableDecoration extends INodeConnectionRotatableDecoration {
	/**
	 * All three are multiplied by the line width: ARROW_HALF_WIDTH is the distance from line to
	 * band edge, ARROW_HEAD_X how far before the nose the head starts, ARROW_HEAD_Y the unit for
	 * the barb offsets.
	 */
	protected static final int ARROW_HEAD_X = 3;
	private static final int ARROW_HEAD_Y = 2;
	private static final int ARROW_HALF_WIDTH = 1;
	
	/**
	 * False reverses the point order, so the band starts at the other end and the head points the
	 * opposite way.
	 */
	private final boolean isTarget;

	/**
	 * index is the first point of the segment holding the midpoint; the lengths measure the whole
	 * link and the part before that point.
	 */
	protected static class DecorationData {
		protected final int index;

		private final double totalLength;
		private final double lengthBeforeCenter;

		protected DecorationData(double totalLength, double lengthBeforeCenter, int centerIndex) {
			this.totalLength = totalLength;
			this.lengthBeforeCenter = lengthBeforeCenter;
			this.index = centerIndex;
		}
	}

	public ArrowHalfLinkRotatableDecoration(final INodeConnection connection, boolean isTarget) {
		super(connection);
		this.isTarget = isTarget;
	}
	
	@Override
	public void setRotation(double angle) {/* Dynamic rotation not supported */ }

	/**
	 * Adds the band edge point one half width off the center segment, ARROW_HEAD_X widths before
	 * the midpoint; the int casts truncate the offset.
	 */
	protected void addArrowStart(PointList template, PointList relativePoints, DecorationData decorationData){
		final PrecisionPoint source = new PrecisionPoint(relativePoints.getPoint(decorationData.index));
		final PrecisionPoint target = new PrecisionPoint(relativePoints.getPoint(decorationData.index +1));
		Vector vector = new Vector(source, target);
		final Vector orthogonalVector = GeometricUtils.getOrthogalVectorScaledTo(vector, ARROW_HALF_WIDTH * getWidth());
		final PrecisionPoint arrowStart = getPointAtHalfLength(relativePoints,  ARROW_HEAD_X * getWidth());

		//Adds the first base point of the arrow
		template.addPoint(new PrecisionPoint(arrowStart.x + (int)orthogonalVector.x, arrowStart.y + (int)orthogonalVector.y));
	}
	
	/**
	 * Return the index of the point before the center of the original link and the length of the original link before the center
	 * 
	 * @param points a list of relative points
	 * @return a DecorationData containing the parameters
	 */
	protected DecorationData computeDecorationData(PointList points){
		// Sums segment lengths first, then walks again subtracting each from half the total until
		// the remainder reaches zero; e.g. (0,0),(10,0),(10,20) gives total 30, lengthBeforeCenter
		// 10 and index 1.
		double totalLength = 0;
		int centerIndex = 0;
		for (centerIndex = 0; centerIndex < points.size() - 1; ) {
			Point p1 = points.getPoint(centerIndex++);
			Point p2 = points.getPoint(centerIndex);
			totalLength += p1.getDistance(p2);
		}
		double halfLength = totalLength / 2.0;
		double lengthBeforeCenter = 0;
		for (centerIndex = 0; centerIndex < points.size() - 1; ) {
			Point p1 = points.getPoint(centerIndex++);
			Point p2 = points.getPoint(centerIndex);
			final double d = p1.getDistance(p2);
			halfLength -= d;
			// A midpoint landing exactly on a bend belongs to the earlier segment.
			if (halfLength <= 0)
				break;
			lengthBeforeCenter += d;
		}
		// centerIndex was already advanced past the segment's start point.
		return new DecorationData(totalLength, lengthBeforeCenter, centerIndex - 1);
	}
	
	protected PrecisionPoint getArrowNose(PointList relativePoints, DecorationData decorationData){
		return getPointAtHalfLength(relativePoints, 0);
	}

	protected final int getWidth() {
		return connection.getLineWidth();
	}

	/**
	 * Each update rebuilds the template from the current points; fill makes the band and head draw
	 * as one solid shape.
	 */
	@Override
	protected void update() {
		super.update();
		setTemplate(computeTemplate());
		setFill(true);
	}

	/**
	 * Template index i+1 holds the corner for link point i, a pairing the return walk relies on.
	 */
	private PointList computeTemplate() {
		PointList template = new PointList();
		// Copied so that reversing for a source decoration leaves the connection's own points
		// unchanged.
		PointList connectionPoints = connection.getPoints().getCopy();
		if(!this.isTarget){
			connectionPoints.reverse();
		}
		
		final PointList relativePoints = GeometricUtils.toRelative(connectionPoints);
		final Point first = relativePoints.getPoint(0);
		Point second = relativePoints.getPoint(1);

		// Coincident first points give no direction to offset from, so an empty template is
		// returned.
		if (first.equals(second)) {
			return template;
		}
		
		Vector intialVector = new Vector(new PrecisionPoint(first), new PrecisionPoint(second));
		final Vector initialOrthogonalVector = GeometricUtils.getOrthogalVectorScaledTo(intialVector, ARROW_HALF_WIDTH * getWidth());
		template.addPoint(0, 0);
		template.addPoint((int)initialOrthogonalVector.x, (int)initialOrthogonalVector.y);

		final DecorationData decorationData = computeDecorationData(relativePoints);
		
		Straight s1 = null;
		Straight s2 = null;
		// Each bend before the center segment gets the intersection of the offset lines of its two
		// segments; s2 carries over as the next s1. i+2 stays in range because index is at most
		// size-2.
		for (int i = 0; i < decorationData.index; i++) {
			PrecisionPoint pp2 = new PrecisionPoint(relativePoints.getPoint(i+1));
			if (s2 == null){
				PrecisionPoint pp1 = new PrecisionPoint(relativePoints.getPoint(i));
				s1 = GeometricUtils.getParallelStraight(pp1, pp2, ARROW_HALF_WIDTH * getWidth());
			}
			else{
				s1 = s2;
			}
			PrecisionPoint pp3 = new PrecisionPoint(relativePoints.getPoint(i+2));
			s2 = GeometricUtils.getParallelStraight(pp2, pp3, ARROW_HALF_WIDTH * getWidth());
			if (s1 != null) {
				final Vector vi = s1.getIntersection(s2);
				if (vi != null)
					template.addPoint((int) vi.x, (int) vi.y);
			}
		}
		
		addArrowStart(template, relativePoints, decorationData);
		
		//Adds Arrow head
		createArrowHead(template, getArrowNose(relativePoints, decorationData));
		
		//Adds the inversed portion of the link
		for(int i = decorationData.index; i > 0; i--){
			final Point templatePoint = template.getPoint(i + 1);
			final Point relativePoint = relativePoints.getPoint(i);
			final Point inverseRelativePoint = GeometricUtils.applyTranslsation(relativePoint, templatePoint, relativePoint);
			template.addPoint(inverseRelativePoint);
		}
		
		//Adds the base point
		template.addPoint(new Point((int)-initialOrthogonalVector.x, (int)-initialOrthogonalVector.y));
		
		return template;
	}

	/**
	 * Takes its direction from the last two template points and adds a barb, the nose, the
	 * opposite barb and the far band edge. The offsets +2w, -4w and -2w lie on one perpendicular,
	 * so the barbs are 6w apart and the last point sits 2w back from the second.
	 */
	private void createArrowHead(PointList template, Point center) {
		// Creates arrow head
		final PrecisionPoint beforeLast = new PrecisionPoint(template.getPoint(template.size() - 2));
		final PrecisionPoint last = new PrecisionPoint(template.getPoint(template.size() - 1));

		final Vector v = new Vector(beforeLast, last);
		final Vector sov1 = GeometricUtils.getOrthogalVectorScaledTo(v, ARROW_HEAD_Y * getWidth());
		final Vector sov2 = GeometricUtils.getOrthogalVectorScaledTo(v, - (ARROW_HEAD_Y * 2) * getWidth());
		final Vector sov3 = GeometricUtils.getOrthogalVectorScaledTo(v, - ARROW_HEAD_Y * getWidth());
		final PointList arrowHead = new PointList();
		arrowHead.addPoint(last.x + (int)Math.round(sov1.x), last.y + (int)Math.round(sov1.y));
		arrowHead.addPoint(center);
		arrowHead.addPoint(last.x + (int)Math.round(sov2.x), last.y + (int)Math.round(sov2.y));
		arrowHead.addPoint(last.x + (int)Math.round(sov3.x), last.y + (int)Math.round(sov3.y));
		template.addAll(arrowHead);
	}

	/**
	 * Interpolates on the center segment with factor = (total/2 - lengthBeforeCenter - modifier) /
	 * segment length; for (0,0),(10,0),(10,20), modifier 0 gives (15-10)/20 = 0.25, so (10,5), and
	 * modifier 3 gives 0.1, so (10,2).
	 */
	private PrecisionPoint getPointAtHalfLength(PointList points, double modifier){
		final DecorationData decorationData = computeDecorationData(points);
			
		final Point connectionPointBeforeCenter = points.getPoint(decorationData.index);
		final Point connectionPointAfterCenter = points.getPoint(decorationData.index + 1);
	
		final double centerSegmentLength = connectionPointBeforeCenter.getDistance(connectionPointAfterCenter);
		final double factor = (decorationData.totalLength / 2.0  - (decorationData.lengthBeforeCenter + modifier)) / centerSegmentLength;

		final int deltaX = connectionPointAfterCenter.x - connectionPointBeforeCenter.x;
		final int deltaY = connectionPointAfterCenter.y - connectionPointBeforeCenter.y;
		return new PrecisionPoint(connectionPointBeforeCenter.x + deltaX * factor, connectionPointBeforeCenter.y + deltaY * factor);
	}
}
