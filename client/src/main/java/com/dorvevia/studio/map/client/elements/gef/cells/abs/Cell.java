/*
 * Base 16x16 corner figure that wraps one child figure and places itself inside its parent by a
 * compass position. Subclasses turn a string into the child's look through setValue, and refresh
 * recomputes placement whenever the parent or bounds change.
 */
package com.dorvevia.studio.map.client.elements.gef.cells.abs;

import org.eclipse.core.runtime.Assert;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public abstract class Cell extends Figure {
	public static final int MARGE = 5;
	public static final int WIDTH = 16;
	public static final int HEIGHT = 16;

	// attributs
	private final int position;
	private final IFigure child;

	/**
	 * Create a new Cell instance.
	 * @param position Position (see PositionConstants)
	 * @param child The wrapped figure
	 */
	public Cell(int position, IFigure child) {
		super();
		// Starts hidden; the subclasses shown make it visible from setValue only when the value
		// yields something to draw.
		setVisible(false);
		this.position = position;
		this.child = child;
		add(this.child);
		// Only the four corners are accepted, since refresh tests just the WEST and NORTH bits.
		Assert.isTrue(this.position == PositionConstants.NORTH_WEST || this.position == PositionConstants.NORTH_EAST || this.position == PositionConstants.SOUTH_EAST || this.position == PositionConstants.SOUTH_WEST);
		setSize(WIDTH, HEIGHT);
	}

	public final void refresh() {
		if (getParent() != null) {
			// Compute x position
			int x = 0;
			if ((this.position & PositionConstants.WEST) != 0) {
				x = 5;
			} else {
				// East side is right-aligned with a 5 px gap; for example, parent width 100 and
				// cell width 16 give x = 79.
				x = getParent().getSize().width - 5 - getSize().width;
			}

			// Compute y position
			int y = 0;
			if ((this.position & PositionConstants.NORTH) != 0) {
				y = 5;
			} else {
				// South side depends only on the cell's own height, not the parent's: 10 + 16 =
				// 26.
				y = 10 + getSize().height;
			}

			// set the new coordinate
			setLocation(new Point(x, y));
		}
	}

	public void setBounds(Rectangle rect) {
		super.setBounds(rect);
		this.child.setSize(rect.width, rect.height);
		refresh();
	}

	public void setParent(IFigure parent) {
		super.setParent(parent);
		refresh();
	}

	protected IFigure getChild() {
		return this.child;
	}

	public abstract void setValue(String value);
}
