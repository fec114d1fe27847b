/*
 * Zooms the active zoomable out by one step through its own zoomOut, bound to Ctrl/Command plus
 * keypad minus, with an icon, and kept out of context menus.
 */
package com.dorvevia.studio.client.model.ui.actions.zoom;

import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.SWT;

public class ZoomOutAction extends AZoomAction {
	public ZoomOutAction(IEclipseContext context) {
		super("Zoom out", context);
	}

	@Override
	public final int getAccelerator() {
		return SWT.MOD1 | SWT.KEYPAD_SUBTRACT;
	}

	@Override
	public boolean isEnabled() {
		IZoomable zoomable = getActiveZoomable();
		// Enabled only above the minimum: with a minimum of 0.25, a zoom of 0.5 enables it and a
		// zoom of 0.25 disables it.
		if (zoomable != null && zoomable.getZoom() > zoomable.getMinZoom()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean showInMenu() {
		return false;
	}

	@Override
	protected String getImageDescriptorPath() {
		return "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/zoom_out.gif";
	}

	@Override
	protected IUndoHandler internalRun() {
		getActiveZoomable().zoomOut(-1, -1);
		return null;
	}
}
