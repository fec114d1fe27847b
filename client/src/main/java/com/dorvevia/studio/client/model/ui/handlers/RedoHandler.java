package com.dorvevia.studio.client.model.ui.handlers;

import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/**
 * Handler redoing the last undone action, executable while there is one to redo.
 */
public class RedoHandler {

	@CanExecute
	public boolean canExecute() {
		return StudioAction.canRedo();
	}

	@Execute
	public void execute() {
		StudioAction.redo();
	}
}
