package com.dorvevia.studio.map.client.elements.gef.figures;

import com.dorvevia.studio.client.gef.figures.NodeFigure;
import com.dorvevia.studio.client.model.Line;
import com.dorvevia.studio.map.client.elements.model.object.ShapeElement;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * Figure of a shape: a rectangle, an ellipse, a triangle or a polygon, filled with the background
 * colour and outlined with the border colour, line style and width, with the label placed inside
 * by its alignments. The points of a polygon are stretched to the figure; the ratio scales the
 * shape about its centre.
 */
public class ShapeFigure extends NodeFigure {
	private final String shape;
	private final PointList points;
	private final Label label = new Label();
	private Color borderColor;
	private Line line = Line.SOLID;
	private int lineWidth = 1;
	private int alpha = 255;
	private double ratio = 1;
	private int horizontalAlignment = PositionConstants.CENTER;
	private int verticalAlignment = PositionConstants.MIDDLE;

	/**
	 * @param shape one of the shape names of {@link ShapeElement}
	 * @param points the points of a polygon, relative to its top-left corner; <code>null</code> for
	 *        other shapes
	 */
	public ShapeFigure(final String shape, final PointList points) {
		this.shape = shape;
		this.points = points;
		add(label);
	}

	@Override
	public void setAlpha(final int alpha) {
		this.alpha = alpha;
		repaint();
	}

	public void setBorderColor(final Color color) {
		borderColor = color;
		repaint();
	}

	@Override
	public void setBounds(final Rectangle rect) {
		super.setBounds(rect);
		layoutLabel();
	}

	@Override
	public void setFont(final Font font) {
		super.setFont(font);
		label.setFont(font);
		layoutLabel();
	}

	@Override
	public void setHorizontalAlignment(final int halignment) {
		horizontalAlignment = halignment;
		label.setTextAlignment(halignment);
		layoutLabel();
	}

	@Override
	public void setLabel(final String text) {
		label.setText(text == null ? "" : text);
		layoutLabel();
	}

	/**
	 * @param line the line style of the outline, <code>null</code> for solid
	 */
	public void setLine(final Line line) {
		this.line = line == null ? Line.SOLID : line;
		repaint();
	}

	public void setLineWidth(final int width) {
		lineWidth = width;
		repaint();
	}

	/**
	 * @param ratio the size of the drawn shape relative to its area, 1 for the whole area
	 */
	public void setRatio(final double ratio) {
		this.ratio = ratio;
		repaint();
	}

	@Override
	public void setVerticalAlignment(final int valignment) {
		verticalAlignment = valignment;
		layoutLabel();
	}

	/**
	 * @return the part of the given figure bounds that the label is placed in
	 */
	protected Rectangle getLabelArea(final Rectangle bounds) {
		return bounds;
	}

	/**
	 * @return the part of the given figure bounds that the shape is drawn in
	 */
	protected Rectangle getShapeArea(final Rectangle bounds) {
		return bounds;
	}

	@Override
	protected void paintFigure(final Graphics graphics) {
		final Rectangle area = getShapeArea(getBounds().getCopy());
		final int width = (int) (area.width * ratio);
		final int height = (int) (area.height * ratio);
		final int inset = (lineWidth + 1) / 2;
		final Rectangle r = new Rectangle(area.x + (area.width - width) / 2, area.y + (area.height - height) / 2, width, height)
				.shrink(inset, inset);
		final PointList outline = getOutline(r);

		graphics.setAlpha(isOpaque() ? 255 : alpha);
		graphics.setBackgroundColor(getBackgroundColor());
		if (ShapeElement.ELLIPSE.equals(shape)) {
			graphics.fillOval(r);
		} else if (outline != null) {
			graphics.fillPolygon(outline);
		} else {
			graphics.fillRectangle(r);
		}

		graphics.setAlpha(255);
		graphics.setForegroundColor(borderColor == null ? getForegroundColor() : borderColor);
		graphics.setLineWidth(lineWidth);
		graphics.setLineStyle(line.id.intValue());
		if (ShapeElement.ELLIPSE.equals(shape)) {
			graphics.drawOval(r);
		} else if (outline != null) {
			graphics.drawPolygon(outline);
		} else {
			graphics.drawRectangle(r);
		}
	}

	/**
	 * @return the corners of a triangle or polygon in the rectangle, <code>null</code> for a
	 *         rectangle or an ellipse
	 */
	private PointList getOutline(final Rectangle r) {
		if (ShapeElement.TRIANGLE.equals(shape)) {
			final PointList triangle = new PointList(3);
			triangle.addPoint(r.x + r.width / 2, r.y);
			triangle.addPoint(r.right(), r.bottom());
			triangle.addPoint(r.x, r.bottom());
			return triangle;
		}
		if ((ShapeElement.POLYGON.equals(shape) || ShapeElement.LEGACY_CUSTOM.equals(shape)) && points != null
				&& points.size() > 2) {
			final Rectangle extent = points.getBounds();
			final PointList polygon = new PointList(points.size());
			for (int i = 0; i < points.size(); i++) {
				polygon.addPoint(r.x + (points.getPoint(i).x - extent.x) * r.width / Math.max(1, extent.width),
						r.y + (points.getPoint(i).y - extent.y) * r.height / Math.max(1, extent.height));
			}
			return polygon;
		}
		return null;
	}

	private void layoutLabel() {
		final Rectangle area = getLabelArea(new Rectangle(0, 0, getSize().width, getSize().height)).shrink(MARGE, MARGE);
		label.setBounds(ElementFigure.align(label.getPreferredSize(), area, horizontalAlignment, verticalAlignment));
	}
}
