/*
 * Root edit part for a zoomable freeform canvas. It supplies its own zoom manager and marquee drag
 * tracker, and lets the viewport contents track the viewport's size. It adds numbered layers
 * around the connection layer, taken from the registry's bottom and top layer numbers, and its
 * refresh also reaches children and grandchildren.
 */
package com.dorvevia.studio.client.gef.editparts;

import com.dorvevia.studio.client.gef.CustomMarqueeDragTracker;
import com.dorvevia.studio.client.gef.CustomZoomManager;
import com.dorvevia.studio.client.model.ui.actions.layer.LayersRegistry;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.ScalableFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;

public final class CustomScalableFreeformRootEditPart extends ScalableFreeformRootEditPart {
	/**
	 * Built while fields are initialized, from the scaled layers and the viewport figure;
	 * getZoomManager returns this instance instead of the superclass's.
	 */
	private final CustomZoomManager	zoomManager	= new CustomZoomManager((ScalableFigure) getScaledLayers(),
			(Viewport) getFigure());

	@Override
	public DragTracker getDragTracker(final Request req) {
		// A new tracker is made for every request, whatever the request is.
		return new CustomMarqueeDragTracker();
	}

	@Override
	public CustomZoomManager getZoomManager() {
		return this.zoomManager;
	}

	@Override
	public void refresh() {
		super.refresh();
		// Goes two levels deep: direct children and then each of their children are refreshed
		// after the root itself.
		for (final Object child : getChildren()) {
			final EditPart childPart = (EditPart) child;
			childPart.refresh();
			for (final Object subchild : childPart.getChildren()) {
				final EditPart subchildPart = (EditPart) subchild;
				subchildPart.refresh();
			}

		}

	}

	@Override
	protected IFigure createFigure() {
		final Viewport viewPort = (Viewport) super.createFigure();
		// Contents stretch to the viewport's width and height.
		viewPort.setContentsTracksHeight(true);
		viewPort.setContentsTracksWidth(true);

		return viewPort;
	}

	@Override
	protected void createLayers(final LayeredPane layeredPane) {
		super.createLayers(layeredPane);
		// Numbered layers go below the connection layer, the three topmost ones above it.
		final int max = Integer.parseInt(LayersRegistry.getTopLayer());
		// Both registry values must parse as integers, or a NumberFormatException is thrown; if
		// max - 2 is not above min, the first loop adds nothing.
		final int min = Integer.parseInt(LayersRegistry.getBottomLayer());
		// For example, with bottom 0 and top 10, layers 0 to 7 go before the connection layer and
		// 10, 9, 8 go after it. Each layer is added once.
		for (int i = min; i < max - 2; i++) {
			final Layer layer = new FreeformLayer();
			layer.setOpaque(false);
			layer.setLayoutManager(new FreeformLayout());
			getPrintableLayers().addLayerBefore(layer, String.valueOf(i), "Connection Layer");
		}
		// Each layer is inserted right after the connection layer, ahead of the ones added before
		// it. With top 10, the order ends as connection, 8, 9, 10, so the top layer is drawn last.
		for (int i = max; i >= max - 2; i--) {
			final Layer layer = new FreeformLayer();
			layer.setOpaque(false);
			layer.setLayoutManager(new FreeformLayout());
			getPrintableLayers().addLayerAfter(layer, String.valueOf(i), "Connection Layer");
		}
	}
}
