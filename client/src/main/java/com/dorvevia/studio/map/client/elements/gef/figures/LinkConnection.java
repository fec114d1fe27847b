package com.dorvevia.studio.map.client.elements.gef.figures;

import com.dorvevia.studio.client.gef.figures.INodeConnection;
import com.dorvevia.studio.client.model.Line;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * Figure of a link: a line in the background colour (black until set) with its own alpha and line
 * style, a label on its middle and a label at each end, written in the foreground colour. Hovered
 * or selected, the line is drawn opaque in blue. The source and target colours paint the
 * decorations at each end.
 */
public class LinkConnection extends PolylineConnection implements INodeConnection {
	private final Label label = new Label();
	private final Label sourceLabel = new Label();
	private final Label targetLabel = new Label();
	private final ConnectionLocator labelLocator = new ConnectionLocator(this, ConnectionLocator.MIDDLE);
	private int alpha = 255;
	private int horizontalAlignment = PositionConstants.CENTER;
	private int verticalAlignment = PositionConstants.MIDDLE;
	private boolean hovered;
	private boolean selected;

	public LinkConnection() {
		setBackgroundColor(ColorConstants.black);
		add(label, labelLocator);
		add(sourceLabel, new ConnectionEndpointLocator(this, false));
		add(targetLabel, new ConnectionEndpointLocator(this, true));
	}

	@Override
	public void hover(final boolean active) {
		hovered = active;
		repaint();
	}

	@Override
	public void select(final int level) {
		selected = level > 0;
		repaint();
	}

	@Override
	public void setAlpha(final int alpha) {
		this.alpha = alpha;
		repaint();
	}

	@Override
	public void setFont(final Font font) {
		super.setFont(font);
		label.setFont(font);
		sourceLabel.setFont(font);
		targetLabel.setFont(font);
	}

	/**
	 * Places the middle label beside the middle of the link: LEFT, CENTER or RIGHT of it, and
	 * above (TOP), on (MIDDLE) or below (BOTTOM) it.
	 */
	@Override
	public void setHorizontalAlignment(final int halignment) {
		horizontalAlignment = halignment;
		label.setTextAlignment(halignment);
		placeLabel();
	}

	@Override
	public void setLabel(final String text) {
		label.setText(text == null ? "" : text);
	}

	/**
	 * @param line the line style, <code>null</code> for solid
	 */
	public void setLine(final Line line) {
		setLineStyle((line == null ? Line.SOLID : line).id.intValue());
		repaint();
	}

	/**
	 * Paints the decoration at the source end.
	 */
	public void setSourceColor(final Color color) {
		paint(getSourceDecoration(), color);
	}

	public void setSourceLabel(final String text) {
		sourceLabel.setText(text == null ? "" : text);
	}

	/**
	 * Paints the decoration at the target end.
	 */
	public void setTargetColor(final Color color) {
		paint(getTargetDecoration(), color);
	}

	public void setTargetLabel(final String text) {
		targetLabel.setText(text == null ? "" : text);
	}

	/**
	 * @see #setHorizontalAlignment(int)
	 */
	@Override
	public void setVerticalAlignment(final int valignment) {
		verticalAlignment = valignment;
		placeLabel();
	}

	@Override
	protected void outlineShape(final Graphics graphics) {
		graphics.setAntialias(SWT.ON);
		if (hovered || selected) {
			graphics.setAlpha(255);
			graphics.setForegroundColor(ColorConstants.blue);
		} else {
			graphics.setAlpha(alpha);
			graphics.setForegroundColor(getBackgroundColor());
		}
		super.outlineShape(graphics);
	}

	private void paint(final IFigure decoration, final Color color) {
		if (decoration != null) {
			decoration.setBackgroundColor(color);
			decoration.setForegroundColor(color);
		}
	}

	private void placeLabel() {
		final int h = horizontalAlignment == PositionConstants.LEFT ? PositionConstants.WEST
				: horizontalAlignment == PositionConstants.RIGHT ? PositionConstants.EAST : 0;
		final int v = verticalAlignment == PositionConstants.TOP ? PositionConstants.NORTH
				: verticalAlignment == PositionConstants.BOTTOM ? PositionConstants.SOUTH : 0;
		labelLocator.setRelativePosition((h | v) == 0 ? PositionConstants.CENTER : h | v);
		revalidate();
	}
}
