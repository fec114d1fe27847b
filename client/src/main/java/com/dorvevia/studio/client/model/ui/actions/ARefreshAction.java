/*
 * An always-enabled action that runs the subclass's refresh with the shared RefreshWebService and
 * returns no undo handler.
 */
package com.dorvevia.studio.client.model.ui.actions;

import com.dorvevia.studio.client.commons.RefreshWebService;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;

public abstract class ARefreshAction extends StudioAction {

	protected final RefreshWebService service;

	protected ARefreshAction(String label, RefreshWebService service) {
		super(label);
		this.service = service;
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	protected IUndoHandler internalRun() {
		this.refresh();
		return null;
	}

	/**
	 * Called once on each run; subclasses do the actual work here.
	 */
	protected abstract void refresh();

}
