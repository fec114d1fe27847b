package com.dorvevia.studio.client.model.ui.handlers;

import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/**
 * Handler running an action, executable while the action is enabled.
 */
public abstract class StudioActionHandler {

	private final StudioAction action;

	protected StudioActionHandler(StudioAction action) {
		this.action = action;
	}

	@CanExecute
	public boolean canExecute() {
		return action.isEnabled();
	}

	@Execute
	public void execute() {
		action.run();
	}
}
