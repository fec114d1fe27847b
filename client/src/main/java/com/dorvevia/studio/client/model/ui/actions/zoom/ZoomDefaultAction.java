/*
 * Resets the active zoomable to its own default zoom, bound to Ctrl/Command plus keypad 0, and is
 * enabled only while the current zoom differs from that default.
 */
package com.dorvevia.studio.client.model.ui.actions.zoom;

import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.SWT;

public class ZoomDefaultAction extends AZoomAction {

	public ZoomDefaultAction(IEclipseContext context) {
		super("Default zoom", context);
	}

	@Override
	public final int getAccelerator() {
		return SWT.MOD1 | SWT.KEYPAD_0;
	}

	@Override
	public boolean isEnabled() {
		IZoomable zoomable = getActiveZoomable();
		// Exact double comparison: a default of 1.0 against a current zoom of 1.0000001 still
		// enables the action.
		if (zoomable != null && zoomable.getZoom() != zoomable.getDefaultZoom()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean showInMenu() {
		return false;
	}

	@Override
	protected IUndoHandler internalRun() {
		IZoomable zoomable = getActiveZoomable();
		getActiveZoomable().setZoom(-1, -1, zoomable.getDefaultZoom());
		return null;
	}
}
