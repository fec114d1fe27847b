/*
 * GEF ZoomManager that forwards zoom queries and changes to an IZoomable delegate once
 * setZoomDelegate has supplied one. Without a delegate it uses its own fixed level table and the
 * superclass zoom. Zooming in or out steps to the neighbouring level in that table, and zooming
 * with an anchor point first scrolls the viewport to centre that point, then zooms.
 */
package com.dorvevia.studio.client.gef;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.ui.actions.zoom.IZoomable;

import org.eclipse.draw2d.ScalableFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.ZoomManager;

public class CustomZoomManager extends ZoomManager implements IZoomable {
	private IZoomable delegate;

	public CustomZoomManager(ScalableFigure pane, Viewport viewport) {
		super(pane, viewport);
	}

	@Override
	public double getDefaultZoom() {
		if (delegate != null)
			return delegate.getDefaultZoom();
		// Without a delegate the default zoom is 100%.
		return 1.0;
	}

	@Override
	public double getMaxZoom() {
		if (delegate != null)
			return delegate.getMaxZoom();
		return super.getMaxZoom();
	}

	@Override
	public double getMinZoom() {
		if (delegate != null)
			return delegate.getMinZoom();
		return super.getMinZoom();
	}

	public double getNextZoomLevel() {
		double zoom = getZoom();

		// First level strictly above the current zoom, assuming ascending levels; zoom 1.2 gives
		// 1.5, and at 10.0 the result is getMaxZoom.
		for (double zoomLevel : getZoomLevels()) {
			if (zoomLevel > zoom) {
				return zoomLevel;
			}
		}

		return getMaxZoom();
	}

	public double getPreviousZoomLevel() {
		double zoom = getZoom();
		double[] zoomLevels = getZoomLevels();
		// Starts at the second entry and returns the level before the first one not below the
		// zoom; zoom 1.0 matches index 4 and gives 0.75.
		for (int i = 1; i < zoomLevels.length; i++) {
			if (zoomLevels[i] >= zoom) {
				return zoomLevels[i - 1];
			}
		}
		return getMinZoom();
	}

	@Override
	public double getZoom() {
		if (delegate != null)
			return delegate.getZoom();
		return super.getZoom();
	}

	@Override
	public double[] getZoomLevels() {
		if (delegate != null)
			return delegate.getZoomLevels();
		return new double[] { 0.10, 0.25, 0.50, 0.75, 1.00, 1.50, 2.00, 3.00, 4.00, 6.00, 8.00, 10.00 };
	}

	@Override
	public void setZoom(double zoom) {
		// (-1,-1) stands for "no point", so the view is not shifted.
		setZoom(-1, -1, zoom);
	}

	@Override
	public void setZoom(int x, int y, double zoom) {
		if (delegate != null) {
			delegate.setZoom(x, y, zoom);
		} else {
			Viewport viewport = getViewport();
			Rectangle bounds = viewport.getBounds();
			Pos dim = Pos.create(bounds.width, bounds.height);
			if (x != -1 || y != -1) {
				// For an 800x600 viewport and point (500,400), delta is (100,100): the view moves
				// by that so the point lands at the centre before zooming.
				Pos delta = Pos.create(x, y).minus(dim.div(2.0));
				Point viewLocation = viewport.getViewLocation();
				viewport.setViewLocation(viewLocation.x + delta.x.intValue(), viewLocation.y + delta.y.intValue());
			}
			super.setZoom(zoom);
		}
	}

	public void setZoomDelegate(IZoomable delegate) {
		this.delegate = delegate;
	}

	public void zoomIn() {
		zoomIn(-1, -1);
	}

	@Override
	public void zoomIn(int x, int y) {
		if (delegate != null) {
			delegate.zoomIn(x, y);
		} else {
			// Goes through setZoom so the anchor recentring applies to stepped zooms too.
			setZoom(x, y, getNextZoomLevel());
		}
	}

	public void zoomOut() {
		zoomOut(-1, -1);
	}

	@Override
	public void zoomOut(int x, int y) {
		if (delegate != null) {
			delegate.zoomOut(x, y);
		} else {
			setZoom(x, y, getPreviousZoomLevel());
		}
	}

}
