/*
 * Draws a filled arrow whose shaft follows the whole connection and whose head ends on its last
 * point. It reuses the half-link template builder in the target direction, but uses the last
 * segment as the center segment and moves the arrow start and nose to that segment.
 */
package com.dorvevia.studio.map.client.elements.gef.draw2d;

import com.dorvevia.studio.client.gef.figures.INodeConnection;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;

public class ArrowFullLinkRotatableDecoration extends ArrowHalfLinkRotatableDecoration {

	public ArrowFullLinkRotatableDecoration(INodeConnection connection) {
		super(connection, true);
	}
	
	/**
	 * Steps from the last shaft corner along the final segment by its length minus three line
	 * widths, since dividing by L/(L-3w) scales the vector to L-3w; e.g. L=30, w=2 gives ratio
	 * 1.25 and a 24-unit step, which leaves 6 units for the head.
	 */
	@Override
	protected void addArrowStart(PointList template, PointList relativePoints, DecorationData decorationData){
		PrecisionPoint source = new PrecisionPoint(relativePoints.getPoint(decorationData.index));
		PrecisionPoint target = new PrecisionPoint(relativePoints.getPoint(decorationData.index +1));
		Vector vector = new Vector(source, target);
		double ratio = vector.getLength()/(vector.getLength()-3*getWidth());
		final PrecisionPoint lastTemplatePoint = new PrecisionPoint(template.getLastPoint());
		template.addPoint(new PrecisionPoint(lastTemplatePoint.x + vector.x/ratio, lastTemplatePoint.y + vector.y/ratio));
	}
	
	/**
	 * Zero lengths are enough here, since only index is read; pointing it at the last segment's
	 * start makes the corner loop cover every bend.
	 */
	@Override
	protected DecorationData computeDecorationData(PointList points){
		return new DecorationData(0, 0, Math.max(0, points.size()-2));
	}
	
	@Override
	protected PrecisionPoint getArrowNose(PointList relativePoints, DecorationData decorationData){
		return new PrecisionPoint(relativePoints.getPoint(decorationData.index +1));
	}
}
