package com.dorvevia.studio.map.client.elements.gef.figures;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Shape figure of the geometric style: the shape is a square as high as the figure, at its left,
 * and the label takes the rest of the width.
 */
public class GeometricFigure extends ShapeFigure {

	public GeometricFigure(final String shape, final PointList points) {
		super(shape, points);
	}

	@Override
	protected Rectangle getLabelArea(final Rectangle bounds) {
		final int side = Math.min(bounds.width, bounds.height);
		return new Rectangle(bounds.x + side, bounds.y, bounds.width - side, bounds.height);
	}

	@Override
	protected Rectangle getShapeArea(final Rectangle bounds) {
		final int side = Math.min(bounds.width, bounds.height);
		return new Rectangle(bounds.x, bounds.y + (bounds.height - side) / 2, side, side);
	}
}
