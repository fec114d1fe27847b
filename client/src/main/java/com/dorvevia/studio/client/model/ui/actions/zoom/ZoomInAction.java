/*
 * Zooms the active zoomable in by one step through its own zoomIn, bound to Ctrl/Command plus
 * keypad plus, with an icon, and kept out of context menus.
 */
package com.dorvevia.studio.client.model.ui.actions.zoom;

import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.SWT;

public class ZoomInAction extends AZoomAction {

	public ZoomInAction(IEclipseContext context) {
		super("Zoom in", context);
	}

	@Override
	public final int getAccelerator() {
		return SWT.MOD1 | SWT.KEYPAD_ADD;
	}

	@Override
	public boolean isEnabled() {
		IZoomable zoomable = getActiveZoomable();
		// Enabled only below the maximum: with a maximum of 4.0, a zoom of 2.0 enables it and a
		// zoom of 4.0 disables it.
		if (zoomable != null && zoomable.getZoom() < zoomable.getMaxZoom()) {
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
		return "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/zoom_in.gif";
	}

	@Override
	protected IUndoHandler internalRun() {
		getActiveZoomable().zoomIn(-1, -1);
		return null;
	}
}
