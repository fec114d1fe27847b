/*
 * A node figure laid out with XY constraints, whose highlight is a translucent rounded rectangle
 * added in the constructor and kept as the last child. hover and select set two flags and recolor
 * that shape. Selection takes precedence, so hovering a selected node changes nothing. setBounds
 * treats the given location as the node's center. The alpha, alignment and label setters do
 * nothing here.
 */
package com.dorvevia.studio.client.gef.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

public class NodeFigure extends Figure implements INodeFigure {
	/**
	 * Corner width and height of the highlight.
	 */
	public static final int MARGE = 5;
	private final AlphaRoundedRectangle hoverShape;
	private boolean selected = false;
	private boolean hovered = false;

	public NodeFigure() {
		setLayoutManager(new XYLayout());
		hoverShape = new AlphaRoundedRectangle();
		hoverShape.setCornerDimensions(new Dimension(MARGE, MARGE));
		hoverShape.setVisible(false);
		hoverShape.setAlpha(30);
		add(hoverShape);
	}

	@Override
	public void add(IFigure fig, Object constraint, int index) {
		int i = index;
		// An index of -1 (append) becomes size-1, so later children go in front of the last child
		// and the highlight stays last, painted above them. In the constructor the list is still
		// empty, so the index stays -1 and the highlight is appended.
		if (i == -1)
			i += getChildren().size();
		super.add(fig, constraint, i);
	}

	@Override
	public void hover(boolean active) {
		hovered = active;
		if (!isSelected()) {
			hoverShape.setForegroundColor(ColorConstants.blue);
			hoverShape.setBackgroundColor(ColorConstants.menuBackground);
			hoverShape.setVisible(isHovered());
		}
	}

	@Override
	public void select(int index) {
		// Any level above zero counts as selected. When the node is neither selected nor hovered,
		// the colors stay as they were and the shape is only hidden.
		selected = index > 0;
		if (isSelected()) {
			hoverShape.setForegroundColor(ColorConstants.blue);
			hoverShape.setBackgroundColor(ColorConstants.menuBackgroundSelected);
		} else if (isHovered()) {
			hoverShape.setForegroundColor(ColorConstants.blue);
			hoverShape.setBackgroundColor(ColorConstants.menuBackground);
		}
		hoverShape.setVisible(isSelected() || isHovered());

	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setBounds(Rectangle rect) {
		// Mutates the caller's rectangle, shifting it from its center to its top-left corner:
		// (100,50) with size 40x20 becomes (80,40). Integer division drops the half pixel of an
		// odd size.
		rect.x -= rect.width / 2;
		rect.y -= rect.height / 2;
		hoverShape.setSize(rect.width, rect.height);
		super.setBounds(rect);
	}

	@Override
	public void setHorizontalAlignment(int halignment) {
	}

	@Override
	public void setLabel(String s) {
	}

	@Override
	public void setVerticalAlignment(int valignment) {
	}

	protected final boolean isSelected() {
		return selected;
	}

	@Override
	protected void paintClientArea(Graphics graphics) {
		graphics.setTextAntialias(SWT.ON);
		graphics.setAntialias(SWT.ON);
		super.paintClientArea(graphics);
	}

	@Override
	protected final boolean useLocalCoordinates() {
		return true;
	}

	private final boolean isHovered() {
		return hovered;
	}

}
