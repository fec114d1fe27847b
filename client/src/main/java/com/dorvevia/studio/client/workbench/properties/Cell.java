/*
 * Square of the mines field drawn by hand on a canvas. paint first draws a raised bevel (type 1)
 * or a flat frame (any other type). It then draws the image in the middle, or, for an opened
 * square that is not a mine, the count from its CellInfo. Setters only store values, so callers
 * must call redraw afterwards.
 */
package com.dorvevia.studio.client.workbench.properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * A square of the mines field, holding its {@link CellInfo} as data. Of type 1 it is a raised
 * button; of type 2 a flat label showing its image or the number of mines around it.
 */
public class Cell extends Canvas {
	private static final int BUTTON = 1;
	private static final int LABEL = 2;

	private int type = BUTTON;
	private Image image;

	public Cell(final Composite parent, final int style) {
		// DOUBLE_BUFFERED is added to the caller's style so that the frame and content are painted
		// off screen and do not flicker.
		super(parent, style | SWT.DOUBLE_BUFFERED);
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		addPaintListener(this::paint);
	}

	public boolean isButton() {
		return this.type == BUTTON;
	}

	public boolean isLabel() {
		return this.type == LABEL;
	}

	public void setImage(final Image image) {
		this.image = image;
	}

	/**
	 * Only 1 and 2 have meaning. Any other value makes both isButton and isLabel false, so the
	 * square gets the flat frame but no count.
	 */
	public void setType(final int type) {
		this.type = type;
	}

	private void paint(final PaintEvent e) {
		final GC gc = e.gc;
		final Rectangle area = getClientArea();
		// right and bottom are the last pixel inside the area: a width of 20 gives lines from 0 to
		// 19.
		final int right = area.width - 1;
		final int bottom = area.height - 1;

		if (isButton()) {
			// Light edges on top and left and dark edges on right and bottom make the square look
			// raised.
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
			gc.drawLine(0, 0, right, 0);
			gc.drawLine(0, 0, 0, bottom);
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
			gc.drawLine(right, 0, right, bottom);
			gc.drawLine(0, bottom, right, bottom);
		} else {
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
			gc.drawRectangle(0, 0, right, bottom);
		}

		// The CellInfo is read from the widget's data and may be null if none was set, which skips
		// the count.
		final CellInfo cellInfo = (CellInfo) getData();
		if (this.image != null) {
			final Rectangle bounds = this.image.getBounds();
			// Centering example: an area 20 wide with a 16-wide image draws it at x = (20 - 16) /
			// 2 = 2. An image replaces the count.
			gc.drawImage(this.image, (area.width - bounds.width) / 2, (area.height - bounds.height) / 2);
		} else if (isLabel() && cellInfo != null && !cellInfo.isMine() && cellInfo.getWarning() > 0) {
			final String text = String.valueOf(cellInfo.getWarning());
			final Point extent = gc.textExtent(text);
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
			// The last argument, true, draws the text transparent, so the opened square's
			// background stays under the digit.
			gc.drawText(text, (area.width - extent.x) / 2, (area.height - extent.y) / 2, true);
		}
	}
}
