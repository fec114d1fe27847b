/*
 * Paints one image on a double-buffered canvas, recomputing the scroll bars on resize and on load,
 * and repainting on scroll. Along each axis, paint centers the image where it fits and otherwise
 * shifts it by the negative scroll selection. The canvas owns the image and releases it on
 * replacement or dispose.
 */
package com.dorvevia.studio.client.commons.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Canvas showing an image file at its natural size: centered when it is smaller than the canvas,
 * scrollable when it is larger. The image is disposed with the canvas.
 */
public class SWTImageCanvas extends Canvas {

	private Image image;

	public SWTImageCanvas(final Composite parent) {
		super(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);
		addListener(SWT.Paint, e -> paint(e.gc));
		addListener(SWT.Resize, e -> updateScrollBars());
		getHorizontalBar().addListener(SWT.Selection, e -> redraw());
		getVerticalBar().addListener(SWT.Selection, e -> redraw());
		addListener(SWT.Dispose, e -> disposeImage());
		updateScrollBars();
	}

	/**
	 * Shows the image of the file at path, replacing the current one.
	 */
	public void loadImage(final String path) {
		disposeImage();
		// The old image is disposed first, so if this constructor throws on an unreadable file,
		// image stays null and paint draws nothing.
		image = new Image(getDisplay(), path);
		// Scrolls back to the top-left so a new image is not shown at the previous offset.
		getHorizontalBar().setSelection(0);
		getVerticalBar().setSelection(0);
		updateScrollBars();
		redraw();
	}

	private void paint(final GC gc) {
		if (image == null) {
			return;
		}
		final Rectangle client = getClientArea();
		final Rectangle bounds = image.getBounds();
		// For example, an image 800 wide in a 500-wide client with selection 120 is drawn at x
		// -120, while one 300 wide is drawn at x 100.
		final int x = bounds.width <= client.width ? (client.width - bounds.width) / 2
				: -getHorizontalBar().getSelection();
		final int y = bounds.height <= client.height ? (client.height - bounds.height) / 2
				: -getVerticalBar().getSelection();
		gc.drawImage(image, x, y);
	}

	private void updateScrollBars() {
		final Rectangle client = getClientArea();
		final Rectangle bounds = image == null ? new Rectangle(0, 0, 0, 0) : image.getBounds();
		updateScrollBar(getHorizontalBar(), bounds.width, client.width);
		updateScrollBar(getVerticalBar(), bounds.height, client.height);
		redraw();
	}

	private static void updateScrollBar(final ScrollBar bar, final int imageSize, final int clientSize) {
		// The clientSize > 0 test keeps the bars hidden while the canvas has no size yet.
		final boolean needed = imageSize > clientSize && clientSize > 0;
		bar.setVisible(needed);
		if (needed) {
			bar.setValues(Math.min(bar.getSelection(), imageSize - clientSize), 0, imageSize, clientSize,
					Math.max(1, clientSize / 10), clientSize);
		}
	}

	private void disposeImage() {
		if (image != null && !image.isDisposed()) {
			image.dispose();
		}
		image = null;
	}
}
