/*
 * Base for zoom actions: each call looks up the current IZoomable in the Eclipse context, so the
 * action acts on whatever zoomable the context holds and is enabled only while one is present.
 */
package com.dorvevia.studio.client.model.ui.actions.zoom;

import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;

import org.eclipse.e4.core.contexts.IEclipseContext;

public abstract class AZoomAction extends StudioAction {
	private final IEclipseContext context;

	protected AZoomAction(String text, IEclipseContext context) {
		super(text);
		this.context = context;
	}

	public IZoomable getActiveZoomable() {
		return context.get(IZoomable.class);
	}

	@Override
	public boolean isEnabled() {
		if (getActiveZoomable() != null) {
			return true;
		}
		return false;
	}
}
