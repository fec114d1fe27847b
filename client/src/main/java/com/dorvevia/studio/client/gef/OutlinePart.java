/*
 * Shows a scrollable thumbnail of the current graphical viewer in a bordered white canvas. Each
 * time a viewer is injected, the previous thumbnail is deactivated and its dispose listener
 * removed. A new thumbnail over the viewer's printable layers then replaces the canvas contents.
 * The three current fields remember the active thumbnail, control and listener so the next change
 * can undo them.
 */
package com.dorvevia.studio.client.gef;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.ui.part.APart;

import javax.inject.Inject;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.parts.ScrollableThumbnail;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class OutlinePart extends APart {

	private final LightweightSystem lws;

	private ScrollableThumbnail currentThumbnail;
	private Control currentControl;
	private DisposeListener currentDisposeListener;

	@Inject
	public OutlinePart(Composite parent) {
		super(parent);

		Canvas canvas = new Canvas(parent, SWT.BORDER);
		canvas.setLayoutData(SWTUtils.createGridDataFill());
		canvas.setBackground(SWTUtils.getSystemColor(SWT.COLOR_WHITE));
		lws = new LightweightSystem(canvas);
	}

	/**
	 * Rerun by injection whenever the viewer in context changes; a null viewer leaves the current
	 * thumbnail in place.
	 */
	@Inject
	public void graphicalViewerChanged(@Optional GraphicalViewer viewer) {
		if (viewer == null)
			return;

		// Cast assumes the viewer's root is a ScalableFreeformRootEditPart.
		ScalableFreeformRootEditPart rootEditPart = (ScalableFreeformRootEditPart) viewer.getRootEditPart();
		// A thumbnail whose control is disposed was already deactivated by its dispose listener.
		if (currentThumbnail != null && !currentControl.isDisposed()) {
			currentThumbnail.deactivate();
			currentControl.removeDisposeListener(currentDisposeListener);
		}
		final ScrollableThumbnail thumbnail = new ScrollableThumbnail((Viewport) rootEditPart.getFigure());
		thumbnail.setSource(rootEditPart.getLayer(LayerConstants.PRINTABLE_LAYERS));

		// Stops the thumbnail if the viewer's control is disposed before another viewer arrives.
		DisposeListener disposeListener = new DisposeListener() {
			public void widgetDisposed(final DisposeEvent e) {
				thumbnail.deactivate();
			}
		};
		viewer.getControl().addDisposeListener(disposeListener);

		lws.setContents(thumbnail);
		currentThumbnail = thumbnail;
		currentControl = viewer.getControl();
		currentDisposeListener = disposeListener;
	}
}
